/*
 * Bridges the Cocos JavaScript layer and JYEasySdk. JS requests enter through callJavaMethod, move
 * to the Android main thread, and callJavaInUiThread dispatches them by name to SDK actions such
 * as init, login, pay, share and reward ads. SDK results and global events come back through
 * callbacks. These turn the results into string maps and hand them to callCocos, which runs a
 * window.CocosCaller call on the GL thread. One instance, held by Holder, shares the activity set
 * in onCreate, the init flag and the reward-ad flag. onCreate must run before any result can be
 * sent to Cocos.
 */
package org.cocos2dx.javascript.joyo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.zennetra.union.sdk.AdStatus;
import com.zennetra.union.sdk.JYEasySdk;
import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkAdCallback;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.callback.JYEasySdkGlobalCallback;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.extend.ApiAvailable;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.CocosUtils;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JoyoSdkWrapper {

    public static final String TAG = "JoyoSdkWrapper";

    /**
     * Bound to the main looper, so runnables posted here run on the Android UI thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Set only by onCreate. runOnGLThread, getAppVersion, the login callback and the properties
     * lookups all read it, so they need onCreate to have run first.
     */
    private AppActivity mActivity;

    /**
     * Becomes true only in the successful init callback. It is volatile so that a later
     * sendInitResult on the UI thread sees the write even if the callback ran on another thread.
     */
    private volatile boolean isInitialized = false;

    /**
     * Tracks whether the current reward ad has granted its reward. It is reset at the start of
     * each showRewardAd, so a close that follows a reward does not send a second result.
     */
    private boolean isAdRewarded = false;

    public boolean isApiAvailable(String apiCode) {
        return JYEasySdk.defaultSdk().isApiAvailable(apiCode);
    }

    public static JoyoSdkWrapper get() {
        return Holder.INSTANCE;
    }

    /**
     * Map data is turned into JSON text and String data is passed as is. Both are escaped and
     * placed as the second single-quoted argument, so JS always receives a string. For example,
     * method leitingShare with {status=1} gives
     * window['CocosCaller']&&window['CocosCaller']('leitingShare','{"status":"1"}'). The && guard
     * skips the call when CocosCaller is not defined.
     */
    public static void callCocos(String method, Object data) {
        JSdkLogger.debug("%s:callCocos:methodName=%s,data=%s", TAG, method, data);
        runOnGLThread(() -> {
            String evalString = null;
            if (data instanceof Map) {
                evalString = String.format("window['CocosCaller']&&window['CocosCaller']('%s','%s')", escapeJs(method), escapeJs(new JSONObject((Map) data)));
            } else if (data instanceof String) {
                evalString = String.format("window['CocosCaller']&&window['CocosCaller']('%s','%s')", escapeJs(method), escapeJs(data));
            }
            JSdkLogger.debug("%s:callCocos:evalString=%s", TAG, evalString);
            Cocos2dxJavascriptJavaBridge.evalString(evalString);
        });
    }

    /**
     * 转义后可安全放入js单引号字符串
     */
    private static String escapeJs(Object value) {
        // Backslashes are doubled first so that the backslashes added later for quotes and line
        // breaks are not doubled again. For example, a'b\c becomes a\'b\\c. A null value becomes
        // the text null through String.valueOf.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Returns the SDK config map as JSON text. getSdkProperties reads the same config but returns
     * it as a JSONObject.
     */
    public String getSdkConfig() {
        Map<String, String> sdkConfig = JYEasySdk.defaultSdk().getSdkConfig();
        return new JSONObject(sdkConfig).toString();
    }

    /**
     * js请求调用java
     */
    public final void callJavaMethod(final Activity activity, final String method, final String data) {
        JSdkLogger.debug("%s:callJavaMethod:methodName=%s,params=%s", TAG, method, data);
        // Null or empty method names are dropped here, because the switch in callJavaInUiThread
        // cannot take null.
        if (TextUtils.isEmpty(method)) {
            return;
        }
        // Every dispatch runs on the main thread. When the caller is already there, runOnUiThread
        // runs it at once instead of posting it.
        runOnUiThread(() -> callJavaInUiThread(activity, method, data));
    }

    /**
     * mActivity is stored before init is requested, so the init callback's sendInitResult and any
     * callCocos can reach the activity. The global callback is registered after init is requested.
     */
    public void onCreate(AppActivity activity) {
        mActivity = activity;
        JSdkLogger.debug("%s:onCreate", TAG);
        initByAppId(activity);
        JYEasySdk.defaultSdk().registerGlobalCallback(new JYEasySdkGlobalCallback() {
            @Override
            public void onCallback(int eventId, Map<String, String> data) {

                // 20001：登出，20101：账号资料变更
                if (eventId == SdkConstants.TYPE_GLOBAL_LOGOUT) {
                    String strCode = data.get("statusCode");
                    // A missing statusCode is treated as 0. Cocos hears about the logout only when
                    // the parsed code equals SUCCESS.
                    int statusCode = strCode != null ? Util.stringToIntOrDefault(strCode) : 0;
                    if (statusCode == SdkConstants.SUCCESS) {
                        callCocos(CocosFunction.LOGOUT, "");
                    }
                } else if (eventId == SdkConstants.TYPE_GLOBAL_UPDATE_ACCOUNT_PROFILE) {
                    String strCode = data.get("statusCode");
                    int statusCode = strCode != null ? Util.stringToIntOrDefault(strCode) : 0;
                    if (statusCode == SdkConstants.SUCCESS) {
                        // The SDK's message text is forwarded unchanged as the string argument.
                        callCocos(CocosFunction.UPDATE_ACCOUNT_PROFILE, data.get("message"));
                    }
                }
            }
        });
    }

    /**
     * True only when the SDK config holds channel equal to "1". A missing key or an unreadable
     * config gives false.
     */
    private boolean isOfficial() {
        JSONObject sdkProperties = getSdkProperties(mActivity);
        if (sdkProperties != null && sdkProperties.has("channel")) {
            String channel = sdkProperties.optString("channel");
            return TextUtils.equals(channel, "1");
        }
        return false;
    }

    /**
     * 发送初始化结果给cocos
     */
    private void sendInitResult() {
        // Does nothing until the SDK has reported a successful init. It is called from both the
        // init callback and the JS init request, so Cocos gets the result whether it asks before
        // or after init finishes. If Cocos asks after init has finished, it gets the result twice.
        if (isInitialized) {
            JSONObject sdkProperties = getSdkProperties(mActivity);
            String appVersion = CocosUtils.versionName(mActivity);
            Map<String, String> map = new HashMap<>();
            // leiting_channel from the SDK config is sent as channel when present; otherwise
            // channel defaults to "1".
            if (sdkProperties != null && sdkProperties.has("leiting_channel")) {
                String channelNo = sdkProperties.optString("leiting_channel");
                map.put("channel", channelNo);
            } else {
                map.put("channel", "1");
            }
            map.put("appVersion", appVersion);
            // 回调
            callCocos("sdkInitEnd", map);
        }
    }

    /**
     * 可以调用java的方法列表，并在ui线程中调用
     */
    private void callJavaInUiThread(final Activity activity, final String method, String params) {
        // Names must match the JavaFunction strings that JS sends. An unknown name is ignored, and
        // Cocos gets no reply.
        switch (method) {
            case JavaFunction.INIT:
                sendInitResult();
                break;
            case JavaFunction.LOGIN:
                login(activity);
                break;
            case JavaFunction.SHARE:
                share(activity, params);
                break;
            case JavaFunction.REQ_PAY:
                pay(params);
                break;
            case JavaFunction.ACCOUNT_CENTER:
                showAccountCenter(activity);
                break;
            case JavaFunction.SHUSHU_EVENT_REPORT:
                eventReport(params);
                break;
            case JavaFunction.SHOW_PRIVACY:
                showPrivacy(activity);
                break;
            case JavaFunction.SHOW_LICENSE:
                showLicense(activity);
                break;
            case JavaFunction.SHOW_CHILDREN_PRIVACY:
                showChildrenPrivacy(activity);
                break;
            case JavaFunction.REWARD_AD:
                showRewardAd(activity, params);
                break;
            case JavaFunction.GET_DEVICE_INFO:
                // Device info is read through the application context rather than the activity.
                getDeviceInfo(activity.getApplicationContext());
                break;
            case JavaFunction.OPPO_JUMP_LEISURE:
                jumpLeisure(activity);
                break;
            case JavaFunction.GET_APP_VERSION:
                //mainThread
                getAppVersion();
                break;
            default:
                break;
        }
    }

    private void pay(String params) {
        // The JS JSON text is converted to a string map before it is handed to the SDK pay call.
        Map<String, String> map = Util.jsonStringToMap(params);
        JYEasySdk.defaultSdk().pay(map, new JYEasySdkCallback() {
            @Override
            public void onCallback(int code, Map<String, String> data) {
                HashMap<String, String> map = new HashMap<>();
                // Status codes sent to Cocos are 1 for success, 2 for failure and 3 for cancel.
                // Success and failure also carry the SDK message. Any other code still triggers a
                // callback to Cocos, with an empty map.
                switch (code) {
                    case SdkConstants.SUCCESS: {
                        map.put("status", "1");
                        map.put("message", data.get("message"));
                    }
                    break;
                    case SdkConstants.FAILURE: {
                        map.put("status", "2");
                        map.put("message", data.get("message"));
                    }
                    break;
                    case SdkConstants.CANCEL: {
                        map.put("status", "3");
                    }
                    break;
                    default:
                        break;
                }
                callCocos(CocosFunction.LEITING_PAY, map);
            }
        });
    }

    /**
     * Android休闲专区
     */
    private void jumpLeisure(Activity activity) {
        // Both extra arguments are passed as null, and the activity parameter is not used.
        JYEasySdk.defaultSdk().extendApi(ApiAvailable.Api.JUMP_LEISURE_SUBJECT.getCode(), null, null);
    }

    private void showAccountCenter(Activity activity) {
        // Opens the SDK user center; no result is sent back to Cocos.
        JYEasySdk.defaultSdk().userCenter();
    }

    private void eventReport(String data) {
        try {
            // Malformed JSON is rethrown as a RuntimeException from the UI-thread dispatch.
            JSONObject object = new JSONObject(data);
            String plugName = object.optString("plugName");
            String eventKey = object.optString("eventKey");
            String eventValue = object.optString("eventValue");
            JSONObject params = new JSONObject();
            params.put("eventKey", eventKey);
            params.put("eventValue", eventValue);
            // 事件目前不做上报
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The three agreement methods differ only in which SdkConstants agreement type they pass; none
     * reports back to Cocos.
     */
    private void showPrivacy(Activity activity) {
        JYEasySdk.defaultSdk().showJoyoAgreement(SdkConstants.PRIVACY_PROTOCOL);
    }

    private void showLicense(Activity activity) {
        JYEasySdk.defaultSdk().showJoyoAgreement(SdkConstants.USER_AGREEMENT);
    }

    private void showChildrenPrivacy(Activity activity) {
        JYEasySdk.defaultSdk().showJoyoAgreement(SdkConstants.PRIVACY_POLICY_CHILD_GUIDE);
    }

    private void showRewardAd(final Activity activity, final String params) {

        JSdkLogger.debug("%s:showRewardAd=%s", TAG, params);
        // Reset before each ad, so the AD_CLOSED branch reflects only this ad's reward.
        isAdRewarded = false;

        HashMap<String, String> map = new HashMap<>();

        map.put("adType", "1");

        JYEasySdk.defaultSdk().getAd().showRewardAd(map, new JYEasySdkAdCallback() {

            // Each showRewardAd call creates a fresh callback, so this code and result map are
            // never shared between ads.
            String playedCode = "";
            Map<String, String> adCallbackResult = new HashMap<>();

            @Override
            public void onAdStatus(AdStatus adStatusCode, String result) {
                JSdkLogger.debug("showRewardAd::statusCode = " + adStatusCode + ", message = " + result);
                switch (adStatusCode) {
                    // Code "0" means rewarded. It is sent as soon as the reward is granted, before
                    // the ad closes.
                    case AD_REWARDED: {
                        isAdRewarded = true;
                        JSdkLogger.info("激励广告已发放奖励:" + result);
                        playedCode = "0";
                        adCallbackResult.put("code", playedCode);
                        callCocos(CocosFunction.REWARD_AD_RST, adCallbackResult);
                    }
                    break;
                    case AD_CLOSED: {
                        JSdkLogger.info("激励广告被关闭:" + result);
                        // A close after AD_REWARDED sends nothing more, so a rewarded ad produces
                        // exactly one result. A close without a reward sends code "1".
                        if (!isAdRewarded) {
                            playedCode = "1";
                            adCallbackResult.put("code", playedCode);
                            callCocos(CocosFunction.REWARD_AD_RST, adCallbackResult);
                        }
                    }
                    break;
                    case AD_ERROR: {
                        JSdkLogger.info("激励广告播放错误:" + adStatusCode.getCode());
                        // The error's own numeric code is forwarded as a string. All other
                        // statuses are only logged.
                        playedCode = String.valueOf(adStatusCode.getCode());
                        adCallbackResult.put("code", playedCode);
                        callCocos(CocosFunction.REWARD_AD_RST, adCallbackResult);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    private void share(final Activity activity, String params) {
        JSdkLogger.debug("分享的参数：%s", params);

        // Falls back to a default title and image when params cannot be parsed.
        Map<String, String> shareMap = JSON.optShareParams(params);

        JYEasySdk.defaultSdk().getSocial().shareImage(shareMap, new JYEasySdkCallback() {
            @Override
            public void onCallback(int statusCode, Map<String, String> result) {

                JSdkLogger.debug("shareImage::statusCode = " + statusCode + ", result = " + result);

                String message = "接收到分享的回调";
                switch (statusCode) {
                    case SdkConstants.SUCCESS: {
                        message += "分享成功：" + result;
                        break;
                    }
                    case SdkConstants.FAILURE: {
                        message += "分享失败：" + result;
                        break;
                    }
                    case SdkConstants.CANCEL: {
                        message += "取消分享";
                        break;
                    }
                    default:
                        break;
                }
                JSdkLogger.debug(message);
                Map<String, String> map = new HashMap<>();
                // Only SUCCESS reports status 1; failure, cancel and any other code all report 2.
                // The message built above is only logged.
                if (statusCode == SdkConstants.SUCCESS) {
                    map.put("status", "1");
                    callCocos(CocosFunction.SHARE, map);
                } else {
                    map.put("status", "2");
                    callCocos(CocosFunction.SHARE, map);
                }
            }
        });
    }

    /**
     * 获取Cocos APP_VERSION
     */
    private void getAppVersion() {
        // Reads mActivity rather than taking an argument, so onCreate must have run.
        String version = CocosUtils.versionName(mActivity);
        JSdkLogger.debug("%s:App Version Name=%s", TAG, version);
        Map<String, String> map = new HashMap<>();
        map.put("appVersion", version);
        callCocos(CocosFunction.GET_APP_VERSION, map);
    }

    /**
     * 回调cocos，发送JavaFunction.GET_DEVICE_INFO事件
     */
    private void getDeviceInfo(final Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("androidId", androidId(context));
        // Sent as ready-made JSON text. callCocos escapes it as a string, so JS receives the same
        // JSON string it would get from a map.
        callCocos(CocosFunction.GET_DEVICE_INFO, new JSONObject(map).toString());
    }

    private String androidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Returns an empty string when the setting is null or empty, or when the lookup
            // throws.
            androidId = TextUtils.isEmpty(androidId) ? "" : androidId;
        } catch (Exception e) {
        }
        return androidId;
    }

    /**
     * 初始化SDK
     */
    public void initByAppId(Activity activity) {
        JSdkLogger.debug("JoyoSdkWrapper initByAppId");
        JSONObject sdkInitParams = new JSONObject();
        try {
            sdkInitParams.put("appId", "YOUR_JOYO_APP_ID");
            sdkInitParams.put("channel", "1");
        } catch (JSONException e) {
        }
        // init only logs this string and builds its own fixed parameters.
        init(activity, sdkInitParams.toString());
    }

    /**
     * 初始化SDK
     */
    public void init(final Activity activity, String params) {
        JSdkLogger.debug("JoyoSdkWrapper init:params:%s", params);

        Map<String, String> initParams = new HashMap<>();

        // The SDK receives these fixed appId and channel values no matter what params holds.
        initParams.put("appId", "YOUR_JOYO_APP_ID");
        initParams.put("channel", "1");

        JYEasySdk.defaultSdk().init(initParams, new JYEasySdkCallback() {
            @Override
            public void onCallback(int statusCode, Map<String, String> info) {
                // Non-success codes are ignored. isInitialized then stays false, so sendInitResult
                // stays silent.
                if (statusCode == SdkConstants.SUCCESS) {
                    JSdkLogger.debug("%s:init:onCallback,statusCode=%d,data=%s", TAG, statusCode, info);
                    isInitialized = true;
                    sendInitResult();
                }
            }
        });
    }

    /**
     * 登录
     */
    public void login(Activity activity) {
        JSdkLogger.debug("call joyo sdk login");
        JYEasySdk.defaultSdk().login(new JYEasySdkCallback() {

            @Override
            public void onCallback(int statusCode, Map<String, String> info) {
                JSONObject sdkProperties;
                // Device info is sent to Cocos on every login callback, whatever the status, and
                // before the login result itself.
                getDeviceInfo(mActivity.getApplicationContext());
                Map<String, String> map = new HashMap<>();
                switch (statusCode) {
                    case SdkConstants.SUCCESS:
                        // userId and token both carry the SDK's loginCode, as built in
                        // CallbackJson.
                        Map<String, String> loginInfo = CallbackJson.loginSuccess(mActivity.getApplicationContext(), info.get("loginCode"));
                        sdkProperties = getSdkProperties(mActivity);
                        if (sdkProperties != null && sdkProperties.has("leiting_channel")) {
                            String channelNo = sdkProperties.optString("leiting_channel");
                            JSdkLogger.debug("Sdk Properties::" + sdkProperties);
                            // channelNo is the configured leiting_channel only when isOfficial
                            // finds channel "1"; otherwise it is the fixed value 10038.
                            boolean official = isOfficial();
                            if (official) {
                                loginInfo.put("channelNo", channelNo);
                            } else {
                                loginInfo.put("channelNo", "10038");
                            }
                        }
                        // Covers configs without leiting_channel, so the login result sent to
                        // Cocos always contains channelNo.
                        if (!loginInfo.containsKey("channelNo")) {
                            loginInfo.put("channelNo", "10038");
                        }
                        JSdkLogger.debug("login info::" + loginInfo);
                        callCocos(CocosFunction.LOGIN, loginInfo);
                        break;
                    // Cancel and failure are reported the same way, as status 2 under LOGIN_ERROR.
                    // Other codes send no login result.
                    case SdkConstants.CANCEL:
                    case SdkConstants.FAILURE:
                        map.put("status", "2");
                        callCocos(CocosFunction.LOGIN_ERROR, map);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 退出
     */
    public void exit(Activity activity) {
        // A successful exit is only logged; nothing is sent to Cocos in any case.
        JYEasySdk.defaultSdk().exit(null, new JYEasySdkCallback() {
            @Override
            public void onCallback(int statusCode, Map<String, String> result) {
                if (statusCode == SdkConstants.SUCCESS) {
                    JSdkLogger.debug("退出成功");
                }
            }
        });
    }

    /**
     * Never returns null: on any exception it returns an empty JSONObject, so callers' has()
     * checks then fail. The activity argument is not used.
     */
    public JSONObject getSdkProperties(final Activity activity) {
        try {
            Map<String, String> sdkConfig = JYEasySdk.defaultSdk().getSdkConfig();
            return new JSONObject(sdkConfig);
        } catch (Exception e) {
        }
        return new JSONObject();
    }

    //////////////////////////////////// tool //////////////////////////////////////////

    public static void runOnUiThread(Runnable runnable) {
        // Runs inline when already on the main thread, so callers there execute synchronously.
        // Otherwise the runnable is queued on the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    /**
     * Uses the singleton's mActivity from onCreate, so the bridge's evalString runs on the Cocos
     * GL thread.
     */
    private static void runOnGLThread(Runnable runnable) {
        get().mActivity.runOnGLThread(runnable);
    }

    /**
     * Each value is the first argument of a CocosCaller call and names which result is being
     * delivered.
     */
    interface CocosFunction {
        String LOGIN = "leitingLogin";
        String LOGIN_ERROR = "leitingLoginErr";
        String LOGOUT = "leitingLogout";
        String LEITING_PAY = "leitingPay";
        String SHARE = "leitingShare";
        String GET_DEVICE_INFO = "leitingGetDeviceInfo";
        String GET_APP_VERSION = "getAppVersion";
        String REWARD_AD_RST = "showRewardVideoAdRst";

        //同步账号资料
        String UPDATE_ACCOUNT_PROFILE = "onUpdateAccountProfile";
    }

    ////////////////////////////////////// JS和java方法 //////////////////////////////////////////

    public interface JavaFunction {

        /**
         * Method names that JS passes to callJavaMethod; callJavaInUiThread matches its cases
         * against these strings.
         */
        String INIT = "initLeitingSdk";
        String LOGIN = "leitingLogin";
        String LOGOUT = "leitingLogout";
        String REQ_PAY = "reqPay";
        String SHARE = "leitingShare";
        String ACCOUNT_CENTER = "leitingAccountCenter";
        String GET_DEVICE_INFO = "leitingGetDeviceInfo";
        String GET_APP_VERSION = "getAppVersion";

        String SHUSHU_EVENT_REPORT = "shushuEventReport";

        String SHOW_PRIVACY = "showPrivacy";
        String SHOW_CHILDREN_PRIVACY = "showChildrenPrivacy";
        String SHOW_LICENSE = "showLicense";

        String REWARD_AD = "showRewardVideoAd";

        String OPPO_JUMP_LEISURE = "oppoJumpLeisure";
    }

    //////////////////////////////////// 单例 ///////////////////////////////////////

    private static class Holder {
        /**
         * Created when Holder is first loaded by get(). Java class-initialization rules make this
         * a single lazily built instance without explicit locking.
         */
        private static final JoyoSdkWrapper INSTANCE = new JoyoSdkWrapper();
    }

    private static final class JoyoUser {
        public String mUserId;
        public String mLoginCode;
        public String mSessionCode;
    }

    //////////////////////////////////// JSON类 （用来解析js传递过来的json字符串）///////////////////////////////////////

    private static class JSON {
        /**
         * Null when the source text is not valid JSON; isJson reports this.
         */
        private JSONObject mParamObj;

        public JSON(String src) {
            try {
                mParamObj = new JSONObject(src);
            } catch (Exception e) {
                mParamObj = null;
            }
        }

        public final boolean isJson() {
            return mParamObj != null;
        }

        public final JSONObject toJson() {
            return mParamObj;
        }

        public static Map<String, String> optShareParams(String params) {
            try {
                Map<String, String> map = new HashMap<>();
                // Expects outer JSON whose params field is itself a JSON string. For example,
                // {"params":"{\"title\":\"Hi\",\"photoUri\":\"a.png\"}"} gives title Hi and
                // imageUrl a.png. A missing params field yields an empty string, which fails to
                // parse and falls through to the defaults.
                JSONObject paramsObj = new JSONObject(params);
                String paramsString = paramsObj.optString("params");
                JSONObject shareObj = new JSONObject(paramsString);
                JSdkLogger.debug("%s:share=%s", TAG, shareObj.toString());
                //获取分享参数
                String title = shareObj.optString("title"); // 分享标题
                String photoUri = shareObj.optString("photoUri");//  分享图片地址
                map.put("title", title);
                // photoUri is stored under the imageUrl key, which is the key the shareImage call
                // receives.
                map.put("imageUrl", photoUri);
                return map;
            } catch (Exception e) {
                JSdkLogger.error(e, "转换分享参数出现问题");
                return defaultShareParameters();
            }
        }

        private static Map<String, String> defaultShareParameters() {
            // Sized for its two fixed entries. This map is used whenever the share params fail to
            // parse.
            Map<String, String> map = new HashMap<>(2);
            map.put("title", ">据说通关的都能达到爱因斯坦的IQ！<");
            map.put("imageUrl", "https://assets.example/images/app_2.jpg");
            return map;
        }
    }
}
