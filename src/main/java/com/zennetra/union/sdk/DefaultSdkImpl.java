/*
 * Implements the SDK entry points as a lazily created singleton that mostly delegates to plugins
 * from PluginCreator. init records a start event, checks for the platform config and a channel
 * plugin, merges the channel's config into the caller's parameters and asks InitModel.appReady for
 * account data. When that request succeeds, pluginsInit stores the result, starts the channel
 * plugin and then the ad, social and crash plugins. Only the channel's outcome reaches the
 * caller's callback, after any popups and an update check. The other methods forward to the
 * matching plugin or open an agreement page.
 */
package com.zennetra.union.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eg.core.widget.dialog.OnPopupFinishListener;
import com.eg.core.widget.dialog.PopupManager;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.callback.JYEasySdkGlobalCallback;
import com.zennetra.union.sdk.internal.CallbackUtil;
import com.zennetra.union.sdk.internal.CommonDialog;
import com.zennetra.union.sdk.internal.InitModel;
import com.zennetra.union.sdk.internal.JYSdkPlatform;
import com.zennetra.union.sdk.internal.PluginCreator;
import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.Url;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.entity.AccountReady;
import com.zennetra.union.sdk.internal.extend.ApiAvailable;
import com.zennetra.union.sdk.plugin.IAd;
import com.zennetra.union.sdk.plugin.IChannel;
import com.zennetra.union.sdk.plugin.ICrash;
import com.zennetra.union.sdk.plugin.ISocial;
import com.zennetra.union.sdk.plugin.ITracker;
import com.zennetra.union.sdk.tracker.EGTracker;
import com.zennetra.union.sdk.tracker.EventCode;

import java.util.HashMap;
import java.util.Map;

final class DefaultSdkImpl implements ISdk {

    /**
     * The holder idiom builds the instance on the first call to defaultSdkImpl, and class loading
     * makes that happen once.
     */
    private static class Holder {
        private static final DefaultSdkImpl INSTANCE = new DefaultSdkImpl();
    }

    public static DefaultSdkImpl defaultSdkImpl() {
        return Holder.INSTANCE;
    }

    private DefaultSdkImpl() {
    }

    @Override
    public void registerGlobalCallback(JYEasySdkGlobalCallback jyEasySdkCallback) {
        Sdk.defaultConfig().registerGlobalCallback(jyEasySdkCallback);
    }

    @Override
    public void init(final Map<String, String> params, final JYEasySdkCallback sdkCallback) {
        final JYSdkPlatform sdkPlatform = Sdk.defaultConfig().getSdkPlatform();
        // Without a channel plugin the config map is empty, so the "channel" lookup below gets
        // null and channelInt is whatever stringToIntOrDefault returns for null.
        final Map<String, String> sdkConfig = getChannel() == null ? new HashMap<>() : getChannel().getSdkConfig();
        // The tracker is set up before any validation so that the start and failure events below
        // are recorded. It is set up from the platform config, so without one nothing is recorded.
        final int channelInt = Util.stringToIntOrDefault(sdkConfig.get("channel"));
        if (sdkPlatform != null) {
            EGTracker.init(sdkPlatform.appId, channelInt, sdkPlatform.baseUrl);
            EGTracker.track(EventCode.INIT_START, "start initialization at the entrance");
        }
        // A non-null params is the caller's own map, so the putAll and put below also change the
        // caller's map; a null gets a fresh map. The copy into finalParameters lets the anonymous
        // listener capture it.
        Map<String, String> parameters = params;
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        final Map<String, String> finalParameters = parameters;
        if (Sdk.defaultConfig().getSdkPlatform() == null) {
            final String unknownAppPlatform = "The configuration file JY_SDK_Platform.json was not found, or the content was incorrect";

            JSdkLogger.error(unknownAppPlatform);
            CallbackUtil.callbackFailure(sdkCallback, unknownAppPlatform);
            // No 10003 here: without the platform config the tracker was not set up above.
            return;
        }
        // The caller's appId wins when it is non-empty. For example, params {"appId":"x"} keeps
        // "x", while an empty map or "" falls back to the platform config's appId.
        String appId = null;
        if (!finalParameters.isEmpty()) {
            appId = finalParameters.get("appId");
        }
        if (TextUtils.isEmpty(appId)) {
            appId = Sdk.defaultConfig().getSdkPlatform().appId;
        }
        final IChannel channel = getChannel();
        // A missing channel plugin fails with NO_CHANNEL_PLUGIN and stops init, so the ad, social
        // and crash plugins are never started.
        if (channel == null) {
            final String unknownChannelIntegration = "No channel plugin exists. Check whether the channel plugin is integrated";
            CallbackUtil.callbackFailure(sdkCallback, SdkConstants.NO_CHANNEL_PLUGIN, unknownChannelIntegration);
            EGTracker.track(EventCode.INIT_FAILED, unknownChannelIntegration);
            return;
        }

        // The order matters: channel config values overwrite caller keys of the same name, and
        // appId is written last so the value chosen above survives even if the channel config has
        // an appId key.
        finalParameters.putAll(sdkConfig);
        finalParameters.put("appId", appId);
        InitModel.appReady(finalParameters, new JSdkNetwork.OnRequestListener<AccountReady>() {
            // This field initializer runs when the listener is created, before the request starts,
            // so every callback uses the activity that was current at that moment.
            final Activity activity = Sdk.defaultConfig().getCurrentActivity();

            @Override
            public void onStart() {
                // Shown here and hidden in onComplete.
                CommonDialog.showLoading(activity);
            }

            @Override
            public void onSuccess(AccountReady accountReady) {
                pluginsInit(finalParameters, accountReady, sdkCallback);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                JSdkLogger.info("onFailure::code=%d,message=%s", statusCode, message);
                Toast.makeText(activity,
                        "初始化失败，请稍候再试",
                        Toast.LENGTH_SHORT).show();
                // errorCodeMap turns the status code and message into the callback's message map;
                // unlike a channel failure, no tracker event is recorded here.
                sdkCallback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.errorCodeMap(statusCode, message));
            }

            @Override
            public void onError(Throwable throwable) {
                JSdkLogger.error("onError::throwable=%s", Log.getStackTraceString(throwable));
                Toast.makeText(activity,
                        "初始化错误，请稍候再试",
                        Toast.LENGTH_SHORT).show();
                // errorMap builds the failure message from the throwable itself.
                sdkCallback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.errorMap(throwable));
            }

            @Override
            public void onComplete() {
                CommonDialog.hideLoading();
            }
        });
    }

    @Override
    public IChannel getChannel() {
        return PluginCreator.getChannel();
    }

    @Override
    public IAd getAd() {
        return PluginCreator.getAd();
    }

    @Override
    public ISocial getSocial() {
        return PluginCreator.getSocial();
    }

    @Override
    public ICrash getCrash() {
        return PluginCreator.getCrash();
    }

    @Override
    public ITracker getTracker() {
        return PluginCreator.getTracker();
    }

    @Override
    public void logEvent(Map<String, String> parameters) {
        // Both logEvent overloads pass straight to the tracker plugin that PluginCreator returns.
        getTracker().logEvent(parameters);
    }

    @Override
    public void logEvent(String event, Map<String, String> parameters) {
        getTracker().logEvent(event, parameters);
    }

    @Override
    public void exit(Map<String, String> params, JYEasySdkCallback sdkCallback) {
        getChannel().exit(params, sdkCallback);
    }

    @Override
    public void extendApi(int event, Map<String, String> params, JYEasySdkCallback sdkCallback) {
        JSdkLogger.info("执行扩展 api = %d", event);
        // SDK-level API ids are handled here and return early; any other id goes to the channel
        // plugin.
        if (ApiAvailable.isJYApi(event)) {
            ApiAvailable.executeApi(event, params, sdkCallback);
            return;
        }
        getChannel().extendApi(event, params, sdkCallback);
    }

    @Override
    public void showJoyoAgreement(int agreementType) {
        final Activity currentActivity = Sdk.defaultConfig().getCurrentActivity();
        final Intent intent = new Intent(currentActivity, WebViewActivity.class);
        final String url;
        // Any value not listed falls to the default, so agreementType 0 or 99 both open
        // Url.PRIVACY_SUMMARY. The chosen URL goes to WebViewActivity in the "load_url" extra,
        // started from the current activity.
        switch (agreementType) {
            case SdkConstants.USER_AGREEMENT:
                url = Url.USER_AGREEMENT;
                break;
            case SdkConstants.PRIVACY_PROTOCOL:
                url = Url.PRIVACY_PROTOCOL;
                break;
            case SdkConstants.PRIVACY_POLICY_CHILD_GUIDE:
                url = Url.PRIVACY_POLICY_CHILD_GUIDE;
                break;
            default:
                url = Url.PRIVACY_SUMMARY;
                break;
        }
        intent.putExtra("load_url", url);
        currentActivity.startActivity(intent);
    }

    private void pluginsInit(final Map<String, String> finalParameters, AccountReady accountReady, final JYEasySdkCallback sdkCallback) {
        final IChannel channel = getChannel();
        // When the response carries account JSON, it reaches every plugin as the "accountReady"
        // string. The object is also stored on the shared config before the channel starts.
        if (accountReady != null && accountReady.mAccountReadJson != null) {
            finalParameters.put("accountReady", accountReady.mAccountReadJson.toString());
        }
        Sdk.defaultConfig().setAccountReady(accountReady);
        channel.init(finalParameters, (statusCode, message) -> {
            JSdkLogger.debug("channel init:onCallback:statusCode=%d,message=%s", statusCode, message);
            // On success, the callback waits until every popup from the account data has finished.
            // On failure it reports at once with the channel's message and a tracked event.
            if (statusCode == SdkConstants.SUCCESS) {
                final Activity activity = Sdk.defaultConfig().getCurrentActivity();
                new PopupManager(activity).showPopups(accountReady.getPopupList(), new OnPopupFinishListener() {
                    @Override
                    public void onFinish() {
                        // The version check follows the popups, so its update dialog covers none.
                        checkUpdate(channel, accountReady);
                        CallbackUtil.callbackSuccess(sdkCallback, "channel plugin init success");
                        EGTracker.track(EventCode.INIT_SUCCESS, "channel plugin init success");
                    }
                });
            } else {
                CallbackUtil.callbackFailure(sdkCallback, message);
                EGTracker.track(10002, message.toString());
            }
        });

        // The ad, social and crash plugins start right after channel.init returns, without waiting
        // for its callback. Their failures are tracked and logged but never reach sdkCallback.
        getAd().init(finalParameters, (subStatusCode, subMessage) -> {
            if (subStatusCode != SdkConstants.SUCCESS) {
                EGTracker.track(EventCode.INIT_FAILED, "Ad plugin init failed, statusCode=" + subStatusCode + ", message = " + subMessage);
            }
            JSdkLogger.info("ad init:onCallback:statusCode=%d,message=%s", subStatusCode, subMessage);
        });

        getSocial().init(finalParameters, (subStatusCode, subMessage) -> {
            if (subStatusCode != SdkConstants.SUCCESS) {
                EGTracker.track(EventCode.INIT_FAILED, "Social plugin init failed, statusCode=" + subStatusCode + ", message = " + subMessage);
            }
            JSdkLogger.info("social init:onCallback:statusCode=%d,message=%s", subStatusCode, subMessage);
        });

        getCrash().init(finalParameters, (subStatusCode, subMessage) -> {
            if (subStatusCode != SdkConstants.SUCCESS) {
                EGTracker.track(EventCode.INIT_FAILED, "Crash plugin init failed, statusCode=" + subStatusCode + ", message = " + subMessage);
            }
            JSdkLogger.info("crash init:onCallback:statusCode=%d,message=%s", subStatusCode, subMessage);
        });
    }

    /**
     * Hands the channel the client version info from the account data. The result is only logged,
     * and any status other than failure, success or cancel logs an empty text.
     */
    private void checkUpdate(IChannel channel, AccountReady accountReady) {
        channel.checkUpdate(accountReady.mClientVersionInfo.mClientVersionInfoObj, new JYEasySdkCallback() {
            @Override
            public void onCallback(int statusCode, Map<String, String> message) {
                String logStr = "";
                switch (statusCode) {
                    case SdkConstants.FAILURE:
                        logStr += "初始化失败：" + message;
                        break;
                    case SdkConstants.SUCCESS:
                        logStr += "初始化成功：" + message;
                        break;
                    case SdkConstants.CANCEL:
                        logStr += "取消初始化";
                        break;
                    default:
                        break;
                }
                JSdkLogger.debug("checkUpdate::%s", logStr);
            }
        });
    }
}
