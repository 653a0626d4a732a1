/*
 * Adapts the JoyoSdk singleton to the IChannel plugin interface. The init, login, pay and exit
 * requests each store the caller's callback in a field and forward the current activity to
 * JoyoSdk. The one callback registered in the constructor later routes each asynchronous result,
 * by its type, to a handler that answers through the stored callback. Logout, switch-account and
 * profile-update results are instead broadcast through the global callback of Sdk.defaultConfig(),
 * so the callbacks passed to switchAccount and logout go unused. checkUpdate compares server
 * version info with the local version and shows an optional or forced update dialog.
 */
package com.zennetra.union.sdk.plugin.channel.joyo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zennetra.sdk.JoyoSdk;
import com.zennetra.sdk.callback.JoyoSdkCallback;
import com.zennetra.sdk.internal.SdkConst;
import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.internal.InitModel;
import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.WarnDialog;
import com.zennetra.union.sdk.internal.common.ResourceIdentifier;
import com.zennetra.union.sdk.internal.common.SystemHelper;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.entity.AccountReady;
import com.zennetra.union.sdk.internal.extend.ApiAvailable;
import com.zennetra.union.sdk.plugin.IChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道基础接口实现
 */
public class PluginChannelSdkImpl implements IChannel {
    private static final String LEITING_CHANNEL = "110001";
    private static final int CHANNEL = 1;
    /**
     * Platform id written into the config map as "12" and compared against the server's platform
     * in checkUpdate.
     */
    private static final int PLATFORM = 12;

    /**
     * Each field holds only the most recent caller's callback, and each handler calls its field
     * without a null check, so the matching request must run before its result arrives.
     */
    private JYEasySdkCallback mSdkLoginCallback;
    private JYEasySdkCallback mSdkPayCallback;
    private JYEasySdkCallback mSdkExitCallback;
    private JYEasySdkCallback mSdkInitCallback;

    /**
     * Each instance registers one JoyoSdk callback, and every result type reaches
     * handleCallbackResult, which dispatches on the request code.
     */
    private PluginChannelSdkImpl() {
        JoyoSdk.get().registerCallback(new JoyoSdkCallback() {
            @Override
            public void onResult(int result, int code, String message) {
                PluginChannelSdkImpl.this.handleCallbackResult(result, code, message);
            }
        });
    }

    /**
     * Reads the channel from the JoyoSdk properties for the current activity and falls back to "1"
     * when the key is missing or empty.
     */
    private static String getChannel() {
        Activity activity = Sdk.defaultConfig().getCurrentActivity();
        Map<String, String> config = JoyoSdk.get().getSdkProperties(activity);
        String channel = config.get("channel");
        return TextUtils.isEmpty(channel) ? "1" : channel;
    }

    @Override
    public Map<String, String> getSdkConfig() {
        // Starts from all JoyoSdk properties, then overwrites channel, platform and
        // leiting_channel and adds the app version name and code, so these keys win over
        // same-named properties; for example, properties without a channel yield channel "1" and
        // platform "12".
        Map<String, String> configMap = new HashMap<>(6);
        Activity activity = Sdk.defaultConfig().getCurrentActivity();
        configMap.putAll(JoyoSdk.get().getSdkProperties(activity));

        configMap.put("channel", getChannel());
        configMap.put("platform", PLATFORM + "");
        configMap.put("leiting_channel", LEITING_CHANNEL);

        Context applicationContext = Sdk.defaultConfig().getAppContext();

        configMap.put("appVersion", Util.appVersionName(applicationContext));
        configMap.put("appVersionCode", Util.appVersionCode(applicationContext) + "");

        return configMap;
    }

    // result types: 1 init, 2 login, 3 pay, 4/5 logout or switch account, 7 exit, 17 account profile update
    private void handleCallbackResult(int resultType, int code, String message) {
        // Result types not listed fall to default and are dropped without invoking any callback.
        switch (resultType) {
            case SdkConst.RequestCode.INIT:
                handleCallbackInit(code, message);
                break;

            case SdkConst.RequestCode.LOGIN:
                handleCallbackLogin(code, message);
                break;

            // Switch and logout results share one handler and one dispatched type, so listeners
            // cannot tell them apart.
            case SdkConst.RequestCode.SWITCH_ACCOUNT:
            case SdkConst.RequestCode.LOGOUT_ACCOUNT:
                handleCallbackLogout(code, message);
                break;

            case SdkConst.RequestCode.PAY:
                handleCallbackPay(code, message);
                break;

            case SdkConst.RequestCode.EXIT:
                handleCallbackExit(code, message);
                break;

            case SdkConst.RequestCode.UPDATE_ACCOUNT_PROFILE:
                handleCallbackUpdateAccountProfile(code, message);
                break;

            default:
                break;
        }
    }

    // codes: 1 canceled, 2 ok, 3 error
    private void handleCallbackUpdateAccountProfile(int code, String message) {
        switch (code) {
            // Only success is forwarded; cancel and failure codes for a profile update are
            // ignored.
            case SdkConst.ResultCode.SUCCESS:
                Sdk.defaultConfig().dispatchGlobalCallback(SdkConstants.TYPE_GLOBAL_UPDATE_ACCOUNT_PROFILE,
                        SdkConstants.MessageMap.globalCallbackMap(SdkConstants.SUCCESS, message)
                );
                break;
            default:
                break;
        }
    }

    private void handleCallbackInit(int code, String message) {
        switch (code) {
            case SdkConst.ResultCode.SUCCESS:
                // Success hands the full config map from getSdkConfig to the init callback; this
                // is the same data that login success merges in.
                mSdkInitCallback.onCallback(
                        SdkConstants.SUCCESS,
                        getSdkConfig()
                );

                break;
            case SdkConst.ResultCode.CANCEL:
                mSdkInitCallback.onCallback(
                        SdkConstants.CANCEL,
                        SdkConstants.MessageMap.messageMap("joyo sdk init canceled")
                );

                break;
            case SdkConst.ResultCode.FAILURE:
                mSdkInitCallback.onCallback(
                        SdkConstants.FAILURE,
                        SdkConstants.MessageMap.messageMap("joyo sdk init failed:" + message)
                );

                break;

            default:
                break;
        }
    }

    private void handleCallbackLogin(int code, String message) {
        switch (code) {
            case SdkConst.ResultCode.SUCCESS:
                // The login message is parsed as JSON into a map and the config map is merged over
                // it, so a key present in both, such as channel, takes the config value.
                Map<String, String> map = Util.jsonStringToMap(message);
                map.putAll(getSdkConfig());

                mSdkLoginCallback.onCallback(SdkConstants.SUCCESS, map);
                break;

            case SdkConst.ResultCode.CANCEL:
                // 用户取消
                mSdkLoginCallback.onCallback(
                        SdkConstants.CANCEL,
                        SdkConstants.MessageMap.messageMap("joyo sdk login canceled")
                );
                break;

            case SdkConst.ResultCode.FAILURE:
                mSdkLoginCallback.onCallback(
                        SdkConstants.FAILURE,
                        SdkConstants.MessageMap.messageMap(message)
                );
                break;

            default:
                break;
        }
    }

    private void handleCallbackLogout(int code, String message) {
        switch (code) {
            case SdkConst.ResultCode.SUCCESS:
                // Logout outcomes go to the global logout callback with the status and the raw
                // message, not to the callback given to logout or switchAccount.
                Sdk.defaultConfig().dispatchGlobalCallback(SdkConstants.TYPE_GLOBAL_LOGOUT,
                        SdkConstants.MessageMap.globalCallbackMap(SdkConstants.SUCCESS, message)
                );

                break;
            case SdkConst.ResultCode.CANCEL:
                // 用户取消
                Sdk.defaultConfig().dispatchGlobalCallback(SdkConstants.TYPE_GLOBAL_LOGOUT,
                        SdkConstants.MessageMap.globalCallbackMap(SdkConstants.CANCEL, message)
                );
                break;

            case SdkConst.ResultCode.FAILURE:
                Sdk.defaultConfig().dispatchGlobalCallback(SdkConstants.TYPE_GLOBAL_LOGOUT,
                        SdkConstants.MessageMap.globalCallbackMap(SdkConstants.FAILURE, message)
                );
                break;

            default:
                break;
        }
    }

    private void handleCallbackPay(int code, String message) {
        switch (code) {
            // Pay matches literal codes rather than the SdkConst constants, reports 1000, 1001 or
            // 1002 to the pay callback, and passes the SDK message through unchanged.
            case 2:
                mSdkPayCallback.onCallback(1000, SdkConstants.MessageMap.messageMap(message));
                break;

            case 1:
                // 用户取消
                mSdkPayCallback.onCallback(1001, SdkConstants.MessageMap.messageMap(message));
                break;

            case 3:
                mSdkPayCallback.onCallback(1002, SdkConstants.MessageMap.messageMap(message));
                break;

            default:
                break;
        }
    }

    private void handleCallbackExit(int code, String message) {
        switch (code) {
            case SdkConst.ResultCode.SUCCESS:
                // Exit replies carry fixed messages, and the SDK's message text is not included.
                mSdkExitCallback.onCallback(
                        SdkConstants.SUCCESS,
                        SdkConstants.MessageMap.messageMap("joyo sdk exit success")
                );

                break;
            case SdkConst.ResultCode.CANCEL:
                // 用户取消
                mSdkExitCallback.onCallback(
                        SdkConstants.CANCEL,
                        SdkConstants.MessageMap.messageMap("joyo sdk exit canceled")
                );

                break;

            case SdkConst.ResultCode.FAILURE:
                mSdkExitCallback.onCallback(
                        SdkConstants.FAILURE,
                        SdkConstants.MessageMap.messageMap("joyo sdk exit failed")
                );

                break;

            default:
                break;
        }
    }

    @Override
    public void init(Map<String, String> parameter, final JYEasySdkCallback sdkCallback) {
        JSdkLogger.debug("channel joyo init parameters:%s", parameter);

        // The callback is kept for handleCallbackInit, and the parameters go to JoyoSdk as a JSON
        // object; the result arrives later through the registered callback.
        this.mSdkInitCallback = sdkCallback;

        Activity activity = Sdk.defaultConfig().getCurrentActivity();

        JoyoSdk.get().init(activity, new JSONObject(parameter));
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public void onAppConfigurationChanged(Application application) {

    }

    @Override
    public void checkUpdate(JSONObject parameter, final JYEasySdkCallback sdkCallback) {
        // Each guard below returns silently, so a dialog is considered only for the Android OS
        // type, this plugin's platform 12 and a non-empty current version name.
        AccountReady.ClientVersionInfo versionInfo = new AccountReady.ClientVersionInfo(parameter);

        // only Android clients
        if (versionInfo.mOsType != Sdk.ANDROID_OS_TYPE) {
            return;
        }

        if (versionInfo.mPlatform != PLATFORM) {
            return;
        }

        if (versionInfo.mCurrentVersion == null || TextUtils.isEmpty(versionInfo.mCurrentVersion.mName)) {
            return;
        }

        String versionName = versionInfo.mCurrentVersion.mName;

        // A local code below the minimum forces an update; for example, local code 5 with minimum
        // 6 shows the dialog with an exit button.
        int minVersionCode = versionInfo.mMinVersion.mCode;

        AccountReady.Version localVersion = InitModel.localVersion();

        if (minVersionCode > localVersion.mCode) {
            showUpdateDialog(versionName, true);
            return;
        }

        // When there is no force list, the optional-update comparison further down is also
        // skipped.
        if (versionInfo.mForceUpdateVersionList == null) {
            return;
        }

        // forceUpdate
        boolean isForceUpdate = InitModel.isForceUpdateVersion(InitModel.localVersion(), versionInfo.mForceUpdateVersionList);
        // The forced-list check runs before the plain comparison, so a listed local version gets
        // the exit button whatever the current version code is.
        if (isForceUpdate) {
            showUpdateDialog(versionName, true);
            return;
        }

        // update
        if (localVersion.mCode < versionInfo.mCurrentVersion.mCode) {
            // Otherwise an older local code gets a dismissible dialog; for example, local 5,
            // minimum 3, current 7 and not listed shows the cancel button.
            showUpdateDialog(versionName, false);
        }
    }

    private void showUpdateDialog(String versionName, boolean forceUpdate) {
        // The dialog is shown on the top activity; the positive button opens the update page in a
        // browser, and the negative button depends on forceUpdate.
        Activity activity = Sdk.defaultConfig().getTopActivity();

        String positiveText = ResourceIdentifier.getString("joyo_union_update");

        WarnDialog.OnDialogPositiveListener positiveListener = dialog -> Util.openBrowser(activity,
                "https://update.example/");

        InitModel.showUpdateDialog(
                versionName,
                positiveText,
                negativeText(forceUpdate),
                positiveListener,
                negativeListener(forceUpdate)
        );
    }

    private String negativeText(boolean forceUpdate) {
        // Forced updates label the negative button exit and optional ones cancel, using string
        // resources looked up by name.
        return ResourceIdentifier.getString(forceUpdate ? "joyo_union_exit" : "joyo_union_cancel");
    }

    private WarnDialog.OnDialogNegativeListener negativeListener(boolean forceUpdate) {
        return dialog -> {
            // A forced update cannot be dismissed, because the negative button ends the process
            // instead of closing the dialog.
            if (forceUpdate) {
                Activity activity = Sdk.defaultConfig().getTopActivity();
                SystemHelper.exitProcess(activity.getApplicationContext());
            } else {
                dialog.cancel();
            }
        };
    }

    @Override
    public void setRoleData(int type, Map<String, String> parameter) {

    }

    @Override
    public void login(final JYEasySdkCallback sdkCallback) {

        // The callback is stored for handleCallbackLogin before the JoyoSdk login starts.
        this.mSdkLoginCallback = sdkCallback;
        Activity activity = Sdk.defaultConfig().getCurrentActivity();

        JoyoSdk.get().login(activity);

    }

    @Override
    public void accountCenter() {
        Activity activity = Sdk.defaultConfig().getCurrentActivity();
        JoyoSdk.get().userCenter(activity);
    }

    @Override
    public void switchAccount(JYEasySdkCallback callback) {
        Activity activity = Sdk.defaultConfig().getCurrentActivity();
        // The callback argument is not kept, and the outcome is reported through the global logout
        // callback in handleCallbackLogout.
        JoyoSdk.get().switchAccount(activity, null);
    }

    @Override
    public void bindAccount(Map<String, String> parameter, JYEasySdkCallback sdkBindCallback) {
        Activity activity = Sdk.defaultConfig().getCurrentActivity();
        // Neither the parameters nor the callback reach JoyoSdk; only the current activity is
        // passed.
        JoyoSdk.get().bindAccount(activity);
    }

    @Override
    public void logout(JYEasySdkCallback callback) {
        Activity activity = Sdk.defaultConfig().getCurrentActivity();
        JoyoSdk.get().logout(activity, null);
    }

    @Override
    public void pay(Map<String, String> parameter, final JYEasySdkCallback sdkCallback) {
        // The pay callback is replaced on every call, so the result is delivered to the most
        // recent caller.
        this.mSdkPayCallback = sdkCallback;
        Activity activity = Sdk.defaultConfig().getCurrentActivity();

        JoyoSdk.get().pay(activity, new JSONObject(parameter));

    }

    @Override
    public void exit(Map<String, String> parameter, final JYEasySdkCallback sdkCallback) {
        this.mSdkExitCallback = sdkCallback;
        Activity activity = Sdk.defaultConfig().getCurrentActivity();

        // Unlike init and pay, exit converts its parameters with Util.mapToJson.
        JoyoSdk.get().exit(activity, Util.mapToJson(parameter));
    }

    @Override
    public void extendApi(int apiNumber, Map<String, String> parameter, JYEasySdkCallback callback) {
        // An unknown api number ends the call without invoking the callback; a known one only
        // gates the call, because apiNumber itself is not sent to pluginExtend.
        ApiAvailable.Api api = ApiAvailable.Api.valueOf(apiNumber);
        if (api == null) {
            return;
        }

        if (parameter == null) {
            // A null parameter map becomes an empty one so that a JSON object can still be built.
            parameter = new HashMap<>();
        }

        Activity activity = Sdk.defaultConfig().getCurrentActivity();
        JoyoSdk.get().pluginExtend(activity, new JSONObject(parameter));
    }
}
