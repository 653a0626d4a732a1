/*
 * Implements the SDK interface as one lazily created instance, turning public calls into
 * presenter, model and activity work. Login is the central path: it reports a start event, then
 * checks whether InitPresenter has been initialized. If not, it sends a LOGIN failure callback
 * plus a report; otherwise it shows the auto-login banner or opens JoyoSdkActivity at the LOGIN
 * entrance. userCenter falls back to that same login when no account is signed in, and payment
 * reads account state cached on InitPresenter before opening the pay activity. Shared state lives
 * in static fields of InitPresenter and SdkModel, so until init succeeds, login only reports
 * failure.
 */
package com.zennetra.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.eg.core.subchannel.EGSubChannelReader;
import com.zennetra.core.basics.android.IntentHelper;
import com.zennetra.core.basics.android.SystemHelper;
import com.zennetra.core.logger.JoyoLogger;
import com.zennetra.sdk.callback.JoyoSdkCallback;
import com.zennetra.sdk.internal.SdkCallbackManager;
import com.zennetra.sdk.internal.SdkConst;
import com.zennetra.sdk.internal.interfaces.SdkInterface;
import com.zennetra.sdk.internal.mvp.JoyoSdkPayActivity;
import com.zennetra.sdk.internal.mvp.entity.AccountReady;
import com.zennetra.sdk.internal.mvp.model.SdkModel;
import com.zennetra.sdk.internal.mvp.presenter.CommonPresenter;
import com.zennetra.sdk.internal.mvp.presenter.InitPresenter;
import com.zennetra.sdk.internal.mvp.presenter.SdkPresenter;
import com.zennetra.sdk.internal.report.JReportEnums;
import com.zennetra.sdk.internal.report.JReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class JoyoSdkDefaultImpl implements SdkInterface {

    /**
     * Holder idiom: INSTANCE is built on the first get() and shared afterwards.
     */
    private static class Holder {
        private static final JoyoSdkDefaultImpl INSTANCE = new JoyoSdkDefaultImpl();
    }

    public static JoyoSdkDefaultImpl get() {
        return Holder.INSTANCE;
    }

    @Override
    public void registerCallback(JoyoSdkCallback callback) {
        // Results from this class and from JoyoSdkActivity go out through
        // SdkCallbackManager.dispatchCallback, so the callback should be registered before any
        // call that reports back.
        JoyoLogger.i("调用 registerCallback");
        SdkCallbackManager.get().registerCallback(callback);
    }

    @Override
    public void onPrivacyAgreed(Context applicationContext) {
        JoyoLogger.i("调用 onPrivacyAgreed");
        SdkModel.onPrivacyAgreed(applicationContext);
    }

    @Override
    public void init(Activity activity, JSONObject configJO) {
        JoyoLogger.i("调用 init");
        InitPresenter.initialize(activity, configJO);
    }

    @Override
    public void login(Activity activity, JSONObject paramsJO) {
        JoyoLogger.i("调用 login(Activity activity, JSONObject params)");
        // The start event is reported before the init check, so it is sent even when login then
        // fails.
        JReporter.get().loginReport(null, JReportEnums.EventType.JOYO_LOGIN_START, null);
        // sInitialized is a static flag on InitPresenter; until it is true, login reports failure
        // and opens no UI.
        if (!InitPresenter.sInitialized) {
            String data = SdkModel.Error.LOGIN_FAILED_NO_INIT.toJsonString();
            JoyoLogger.e(data);
            SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.LOGIN, SdkConst.ResultCode.FAILURE, data);
            String reportMsg = "未初始化";
            JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_PHONE_LOGIN,
                    JReportEnums.EventType.JOYO_LOGIN_PHONE_LOGIN_FAILED, reportMsg);
            return;
        }

        Context context = activity.getApplicationContext();
        // canAutoLogin, given the application context, decides between the auto-login banner and
        // the full login screen.
        if (SdkModel.canAutoLogin(context)) {
            SdkPresenter.showAutoLoginBanner(activity);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(JoyoSdkActivity.KEY_ENTRANCE, JoyoSdkActivity.Entrance.LOGIN);
            IntentHelper.openActivity(activity, JoyoSdkActivity.class, bundle);
        }
    }

    @Override
    public void login(Activity activity) {
        JoyoLogger.i("调用 login(Activity activity)");
        // Delegates with null params, the same path JoyoSdk uses for its one-argument login.
        login(activity, null);
    }

    @Override
    public void setRoleData(Activity activity, int action, JSONObject jsonObject) {

    }

    @Override
    public void pay(Activity activity, JSONObject jsonObject) {
        // When account state has not been loaded (null), the closed check is skipped and payment
        // goes on to the pay activity.
        AccountReady accountReady = InitPresenter.sAccountReady;
        if (accountReady != null && accountReady.isAllPayPlatformClosed()) {
            Toast.makeText(activity, "当前支付暂时关闭，请稍后再试", Toast.LENGTH_SHORT).show();
            // Shows a toast and reports the closure through the callback, then returns without
            // opening the pay screen.
            SdkCallbackManager.get().dispatchCallback(3, 3, "Payment is closed");
            return;
        }
        Bundle bundle = new Bundle();
        // With null params the pay activity gets an empty bundle. Otherwise optString turns each
        // missing field into an empty string; for example, a missing orderId gives order_id "".
        if(jsonObject != null) {
            bundle.putString("com.zennetra.sdk.internal.pay:product_name", jsonObject.optString("productName"));
            bundle.putString("com.zennetra.sdk.internal.pay:payment_amount", jsonObject.optString("price"));
            bundle.putString("com.zennetra.sdk.internal.pay:order_id", jsonObject.optString("orderId"));
            bundle.putString("com.zennetra.sdk.internal.pay:user_id", jsonObject.optString("userId"));
        }
        IntentHelper.openActivity(activity, JoyoSdkPayActivity.class, bundle);
    }

    @Override
    public void userCenter(Activity activity) {
        JoyoLogger.i("调用 userCenter");
        Context context = activity.getApplicationContext();
        // A user who is not signed in is sent to login(activity), which also carries the init
        // check, so the user center opens only when haveSignedIn is true.
        if (!SdkModel.haveSignedIn(context)) {
            login(activity);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(JoyoSdkActivity.KEY_ENTRANCE, JoyoSdkActivity.Entrance.USER_CENTER);
            IntentHelper.openActivity(activity, JoyoSdkActivity.class, bundle);
        }
    }

    @Override
    public void bindAccount(Activity activity) {

    }

    @Override
    public void switchAccount(Activity activity, JSONObject jsonObject) {

    }

    @Override
    public void logout(Activity activity, JSONObject jsonObject) {

    }

    @Override
    public void deleteAccount(Activity activity) {

    }

    @Override
    public void exit(Activity activity, JSONObject exitJSO) {
        JoyoLogger.i("调用 exit");
        // exitJSO is not forwarded; CommonPresenter.exit always receives null params.
        CommonPresenter.exit(activity, null);
    }

    @Override
    public JSONObject getUserInfo() {
        return null;
    }

    @Override
    public JSONObject getDeviceInfo() {
        return null;
    }

    @Override
    public void showFloatView(Activity activity) {

    }

    @Override
    public void hideFloatView(Activity activity) {

    }

    @Override
    public void showAd(Activity activity, int type, JSONObject jsonObject) {

    }

    @Override
    public void share(Activity activity, JSONObject jsonObject, Bitmap shareThumbBitmap) {

    }

    @Override
    public void active(Activity activity, JSONObject jsonObject) {

    }

    @Override
    public void showAgreement(Activity activity, int type) {

    }

    @Override
    public void eventReport(JSONObject jsonObject) {

    }

    @Override
    public void pluginExtend(Activity activity, JSONObject optionJSO) {
        // optionJSO must be non-null, because toString() is called on it for logging. A missing
        // pluginId comes back from optString as an empty string and matches no case, so nothing
        // happens.
        JoyoLogger.d("pluginExtend: params:%s", optionJSO.toString());
        String pluginId = optionJSO.optString("pluginId");
        switch (pluginId) {
            case "vibrate":
                // optLong yields 0 when milliseconds is missing or not numeric, so vibrate then
                // receives a duration of 0.
                long duration = optionJSO.optLong("milliseconds");
                SystemHelper.vibrate(duration);
                break;
        }
    }

    @Override
    public void setChannel(Activity activity, JSONObject jsonObject) {

    }

    @Override
    public Map<String, String> getSdkProperties(Activity activity) {
        // A fresh map is built on each call. channel is always present, holding whatever
        // SdkModel.sChannel contains, while subPkgChannel is added only for a non-empty reader
        // result; an empty sub-channel, for example, gives a one-entry map.
        Map<String, String> properties = new HashMap<>();
        properties.put("channel", SdkModel.sChannel);
        String subChannel = EGSubChannelReader.get().getChannel(activity);
        if (!TextUtils.isEmpty(subChannel)) properties.put("subPkgChannel", subChannel);
        return properties;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

}
