/*
 * Singleton facade that the game calls. Most operations are posted to the UI thread with
 * JMainThread and delegated to the ISdk from DefaultSdkImpl, or to the channel and social plugins
 * it returns. login and pay wrap the caller's callback so that start, result and end tracking
 * events surround the channel plugin's result. logEvent, getAd, getSocial, getChannel,
 * getSdkConfig and isApiAvailable run on the caller's thread instead.
 */
package com.zennetra.union.sdk;

import android.content.Context;

import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.callback.JYEasySdkGlobalCallback;
import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.common.tasks.JMainThread;
import com.zennetra.union.sdk.internal.extend.ApiAvailable;
import com.zennetra.union.sdk.plugin.IAd;
import com.zennetra.union.sdk.plugin.IChannel;
import com.zennetra.union.sdk.plugin.ISocial;
import com.zennetra.union.sdk.tracker.EGTracker;
import com.zennetra.union.sdk.tracker.EventCode;

import java.util.Map;

/**
 * JYEasySdk defaultSdk = JYEasySdk.defaultSdk();
 */
public final class JYEasySdk {
    private final ISdk mSdkImpl;

    private JYEasySdk() {
        mSdkImpl = DefaultSdkImpl.defaultSdkImpl();
    }

    /**
     * Holder idiom: INSTANCE is created by class initialization on the first defaultSdk call,
     * which the JVM runs once even under concurrent access.
     */
    private static class Holder {
        private final static JYEasySdk INSTANCE = new JYEasySdk();
    }

    public static JYEasySdk defaultSdk() {
        return Holder.INSTANCE;
    }

    /**
     * appVersion, appVersionCode and payment ("1" or "0") are written into the map that the
     * channel returns. JSdkNetwork.requestByBody reads channel and platform from this map.
     */
    public Map<String, String> getSdkConfig() {
        Map<String, String> sdkConfig = getChannel().getSdkConfig();
        Context context = Sdk.defaultConfig().getAppContext();
        sdkConfig.put("appVersion", Util.appVersionName(context));
        sdkConfig.put("appVersionCode", Util.appVersionCode(context) + "");
        sdkConfig.put("payment", Sdk.defaultConfig().isPaymentOpened() ? "1" : "0");
        return sdkConfig;
    }

    public void registerGlobalCallback(JYEasySdkGlobalCallback globalCallback) {
        mSdkImpl.registerGlobalCallback(globalCallback);
    }

    public void init(final Map<String, String> params, final JYEasySdkCallback callback) {
        JMainThread.runOnUiThread(() -> mSdkImpl.init(params, callback));
    }

    public void login(final JYEasySdkCallback sdkCallback) {
        // The start event is tracked on the caller's thread before the login work is posted to the
        // UI thread.
        EGTracker.track(EventCode.UNION_LOGIN_START, "union sdk start call login");
        JMainThread.runOnUiThread(() -> getChannel().login(new JYEasySdkCallback() {
            @Override
            public void onCallback(int statusCode, Map<String, String> result) {
                JSdkLogger.debug("login onCallback, statusCode = %d, result = %s", statusCode, result);
                // The caller's callback runs before tracking, so an exception thrown there skips
                // the result and end events.
                sdkCallback.onCallback(statusCode, result);
                switch (statusCode) {
                    case SdkConstants.SUCCESS:
                        EGTracker.track(EventCode.UNION_LOGIN_THIRD_SUCCESS, "union sdk login success", result);
                        break;
                    case SdkConstants.CANCEL:
                        // For cancel and failure, result must be non-null, since its "message"
                        // becomes the event text. Any other status code records only the end
                        // event.
                        EGTracker.track(EventCode.UNION_LOGIN_THIRD_CANCEL, result.get("message"));
                        break;
                    case SdkConstants.FAILURE:
                        EGTracker.track(EventCode.UNION_LOGIN_THIRD_FAILED, result.get("message"));
                        break;
                }
                EGTracker.track(EventCode.UNION_LOGIN_END, "union sdk login end");
            }
        }));
    }

    public void pay(final Map<String, String> parameters, final JYEasySdkCallback sdkCallback) {
        // The start event carries the request parameters. Later, success tracks the plugin's
        // result, while cancel and failure track the original parameters.
        EGTracker.track(EventCode.UNION_PAY_THIRD_START, "union sdk start call pay", parameters);
        JMainThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getChannel().pay(parameters, new JYEasySdkCallback() {
                    @Override
                    public void onCallback(int statusCode, Map<String, String> result) {
                        JSdkLogger.debug("union sdk pay onCallback, statusCode = %d, result = %s", statusCode, result);
                        sdkCallback.onCallback(statusCode, result);
                        switch (statusCode) {
                            case SdkConstants.SUCCESS:
                                EGTracker.track(EventCode.UNION_PAY_THIRD_SUCCESS, "union sdk pay success", result);
                                break;
                            case SdkConstants.CANCEL:
                                EGTracker.track(EventCode.UNION_PAY_THIRD_CANCEL, result.get("message"), parameters);
                                break;
                            case SdkConstants.FAILURE:
                                EGTracker.track(EventCode.UNION_PAY_THIRD_FAILED, result.get("message"), parameters);
                                break;
                        }
                        EGTracker.track(EventCode.UNION_PAY_THIRD_END, "union sdk pay end");
                    }
                });
            }
        });
    }

    public void shareImage(Map<String, String> params, JYEasySdkCallback callback) {
        JMainThread.runOnUiThread(() -> getSocial().shareImage(params, callback));
    }

    public void userCenter() {
        JMainThread.runOnUiThread(() -> getChannel().accountCenter());
    }

    public void logEvent(Map<String, String> parameters) {
        mSdkImpl.logEvent(parameters);
    }

    public void logEvent(String eventName, Map<String, String> parameters) {
        mSdkImpl.logEvent(eventName, parameters);
    }

    public void exit(final Map<String, String> params, final JYEasySdkCallback callback) {
        JMainThread.runOnUiThread(() -> mSdkImpl.exit(params, callback));
    }

    public IAd getAd() {
        return mSdkImpl.getAd();
    }

    public ISocial getSocial() {
        return mSdkImpl.getSocial();
    }

    public void showJoyoAgreement(int type) {
        JMainThread.runOnUiThread(() -> mSdkImpl.showJoyoAgreement(type));
    }

    public void extendApi(int apiId, Map<String, String> params, JYEasySdkCallback callback) {
        JMainThread.runOnUiThread(() -> mSdkImpl.extendApi(apiId, params, callback));
    }

    public boolean isApiAvailable(String apiId) {
        return ApiAvailable.isApiAvailable(apiId);
    }

    public IChannel getChannel() {
        return mSdkImpl.getChannel();
    }
}
