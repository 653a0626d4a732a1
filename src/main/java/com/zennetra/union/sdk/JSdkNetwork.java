/*
 * Sends POST requests to the SDK server and turns the server's JSON reply into listener callbacks.
 * A shared set of app, device, channel and session fields is merged into every request.
 * requestByBody sends a JSON body, while the two request overloads send string maps through
 * JNetwork.post. Each one wraps the caller's OnRequestListener in a JNetwork listener that reports
 * start and outcome to EGNetworkApiTracker before forwarding. Every HTTP success goes through
 * parserResponse, which reads err_code to pick onSuccess or onFailure. The only state kept across
 * calls is the cached Android ID.
 */
package com.zennetra.union.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.eg.core.subchannel.EGSubChannelReader;
import com.zennetra.union.sdk.internal.PluginCreator;
import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.common.Preferences;
import com.zennetra.union.sdk.internal.common.Rom;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.net.JNetwork;
import com.zennetra.union.sdk.tracker.EGNetworkApiTracker;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class JSdkNetwork {
    /**
     * Android ID cached after the first non-empty read and reused by later calls. While it stays
     * empty, it is read again on each call.
     */
    private static String sAndroidId;

    /**
     * Builds a new map on each call, so requestTime is the moment of this call and values such as
     * pid or sessionId reflect the current preferences.
     */
    private static HashMap<String, String> commonParameters() {
        Context context = Sdk.defaultConfig().getAppContext();
        String joyoAppId = Sdk.defaultConfig().getSdkPlatform().appId;

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("appId", joyoAppId);
        parameters.put("appName", Util.appName(context));
        parameters.put("languageCode", Util.languageCode());
        parameters.put("appVersionCode", String.valueOf(Util.appVersionCode(context)));
        parameters.put("appVersion", Util.appVersionName(context));
        parameters.put("sdkVersion", Sdk.SDK_VERSION);
        parameters.put("sdkVersionCode", String.valueOf(Sdk.SDK_VERSION_CODE));
        parameters.put("sdkName", Sdk.SDK_NAME);
        parameters.put("deviceModel", Build.MODEL);
        parameters.put("manufacturer", Build.MANUFACTURER);
        parameters.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        parameters.put("osType", String.valueOf(Sdk.ANDROID_OS_TYPE));
        parameters.put("simulator", Util.isEmulator() ? "1" : "0");

        // Device identifiers are added only after the user agreed in PrivacyActivity. Before that,
        // androidId and deviceId are absent from the map, not empty.
        boolean agreedAgreement = Preferences.getBoolean(context, PrivacyActivity.KEY_AGREED);
        if (agreedAgreement) {
            sAndroidId = TextUtils.isEmpty(sAndroidId) ? Util.androidId(context) : sAndroidId;
            parameters.put("androidId", sAndroidId);
            // When no Android ID is available, deviceId falls back to the ID kept in Preferences.
            // Otherwise both keys carry the same value.
            parameters.put("deviceId", TextUtils.isEmpty(sAndroidId) ? Preferences.deviceId(context) : sAndroidId);
        }

        parameters.put("rooted", String.valueOf(Rom.isRoot()));
        parameters.put("brand", Build.BRAND);
        parameters.put("cpuABIs", supportAbis());

        // channel and platform come from the channel plugin's config as strings. requestByBody
        // later converts them to integers.
        Map<String, String> channelConfig = PluginCreator.getChannel().getSdkConfig();
        parameters.put("channel", channelConfig.get("channel"));
        parameters.put("platform", channelConfig.get("platform"));
        parameters.put("requestTime", String.valueOf(System.currentTimeMillis()));

        // pid, sessionId and subPkg are added only when non-empty, so the server sees the key
        // missing rather than blank.
        String pid = Preferences.pid(context);
        if (!TextUtils.isEmpty(pid)) {
            parameters.put("pid", pid);
        }

        String sessionId = Preferences.sessionId(context);
        if (!TextUtils.isEmpty(sessionId)) {
            parameters.put("sessionId", sessionId);
        }

        String subChannel = EGSubChannelReader.get().getChannel(context);
        if (!TextUtils.isEmpty(subChannel)) {
            parameters.put("subPkg", subChannel);
        }

        parameters.put("packageName", context.getPackageName());
        parameters.put("signatureSha256", Util.signatureSha256(context));
        return parameters;
    }

    /**
     * 获取设备支持的 cpu-abi 列表
     *
     * @return cpu-abi 列表
     */
    private static String supportAbis() {
        // An empty or missing ABI list gives "". Otherwise the entries are joined with commas,
        // e.g. ["arm64-v8a", "armeabi-v7a"] gives "arm64-v8a,armeabi-v7a".
        if (Build.SUPPORTED_ABIS == null || Build.SUPPORTED_ABIS.length == 0) {
            return "";
        }
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /**
     * Writes into the caller's JSONObject. appId, channel and platform are put first and then
     * overwritten by the same keys from commonParameters, and so is any caller key that shares a
     * name with a common field.
     */
    public static void requestByBody(final String url, final JSONObject parameters,
                                     final OnRequestListener<JSONObject> listener) {
        String joyoAppId = Sdk.defaultConfig().getSdkPlatform().appId;
        Map<String, String> sdkConfig = JYEasySdk.defaultSdk().getSdkConfig();

        // If a put throws, the remaining fields are skipped silently and the body is still sent
        // with whatever was added so far.
        try {
            parameters.put("appId", joyoAppId);
            parameters.put("channel", Util.stringToIntOrDefault(sdkConfig.get("channel")));
            parameters.put("platform", Util.stringToIntOrDefault(sdkConfig.get("platform")));

            Map<String, String> commonParameters = commonParameters();
            Set<Map.Entry<String, String>> entries = commonParameters.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Only channel and platform go into the body as numbers, via stringToIntOrDefault.
                // Every other common field stays a string.
                if (TextUtils.equals("channel", key) || TextUtils.equals("platform", key)) {
                    parameters.put(key, Util.stringToIntOrDefault(value));
                } else {
                    parameters.put(key, value);
                }
            }
        } catch (Exception exception) {
            // do none
        }

        // The body is serialized once, as UTF-8, at this point. The tracking calls below convert
        // the same JSONObject to a map again each time.
        JNetwork.postBody(url, parameters.toString().getBytes(StandardCharsets.UTF_8), new JNetwork.OnRequestListener<JNetwork.Response>() {
            @Override
            public void onStart() {
                // Tracking happens whether or not a listener was given. Only the forwarding is
                // skipped for a null listener.
                EGNetworkApiTracker.trackStart(url, null, Util.jsonToMap(parameters));
                if (listener == null) return;
                listener.onStart();
            }

            @Override
            public void onSuccess(JNetwork.Response response) {
                try {
                    String body = response.string();
                    // A body that is not JSON makes parserResponse throw, which lands in the catch
                    // below as a tracked failure and onError.
                    parserResponse(url, Util.jsonToMap(parameters), body, listener);
                } catch (Exception e) {
                    EGNetworkApiTracker.trackFailure(url, null, Util.jsonToMap(parameters));
                    if (listener == null) return;
                    listener.onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                EGNetworkApiTracker.trackFailure(url, null, Util.jsonToMap(parameters));
                if (listener == null) return;
                listener.onError(e);
            }

            @Override
            public void onComplete() {
                if (listener == null) return;
                listener.onComplete();
            }
        });
    }

    /**
     * Unlike the three-argument overload, common fields are copied into the caller's own map, so
     * they override caller keys with the same name and the caller's map is changed.
     */
    public static void request(final String url, final Map<String, String> headers, Map<String, String> parameters,
                               final OnRequestListener<JSONObject> listener) {
        parameters.putAll(commonParameters());
        JNetwork.post(url, headers, parameters, new JNetwork.OnRequestListener<JNetwork.Response>() {
            @Override
            public void onStart() {
                // headers must be non-null here. Its string form is added to the same parameters
                // map that the tracker reports.
                parameters.put("headers", headers.toString());
                EGNetworkApiTracker.trackStart(url, null, parameters);
                if (listener == null) return;
                listener.onStart();
            }

            @Override
            public void onSuccess(JNetwork.Response response) {
                try {
                    String body = response.string();
                    parserResponse(url, parameters, body, listener);
                } catch (Exception e) {
                    EGNetworkApiTracker.trackFailure(url, null, parameters);
                    if (listener == null) return;
                    listener.onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                EGNetworkApiTracker.trackFailure(url, null, parameters);
                if (listener == null) return;
                listener.onError(e);
            }

            @Override
            public void onComplete() {
                if (listener == null) return;
                listener.onComplete();
            }
        });
    }

    public static void request(final String url, Map<String, String> parameters,
                               final OnRequestListener<JSONObject> listener) {
        // caller parameters override the common ones; tracking only reports the caller parameters
        Map<String, String> requestParameters = commonParameters();
        // Copying into a new map leaves the caller's map out of the request itself. That map is
        // still written to below when an exception is recorded.
        requestParameters.putAll(parameters);
        JNetwork.post(url, requestParameters, new JNetwork.OnRequestListener<JNetwork.Response>() {
            @Override
            public void onStart() {
                EGNetworkApiTracker.trackStart(url, null, parameters);
                if (listener == null) return;
                listener.onStart();
            }

            @Override
            public void onSuccess(JNetwork.Response response) {
                try {
                    String body = response.string();
                    parserResponse(url, parameters, body, listener);
                } catch (Exception e) {
                    // Here a null listener also skips the failure tracking and the exception
                    // entry, unlike the other two methods, which track before checking the
                    // listener.
                    if (listener == null) return;
                    // The stack trace is stored in the caller's map so the tracker's failure
                    // report carries it.
                    parameters.put("exception", Log.getStackTraceString(e));
                    EGNetworkApiTracker.trackFailure(url, null, parameters);
                    listener.onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener == null) return;
                parameters.put("exception", Log.getStackTraceString(e));
                EGNetworkApiTracker.trackFailure(url, null, parameters);
                listener.onError(e);
            }

            @Override
            public void onComplete() {
                if (listener == null) return;
                listener.onComplete();
            }
        });
    }

    /**
     * A missing err_code reads as 0 through optInt and counts as success. A missing data object
     * reaches onSuccess as null. Invalid JSON throws to the caller's catch block.
     */
    private static void parserResponse(String url, Map<String, String> parameters, String result,
                                       OnRequestListener<JSONObject> listener)
            throws Exception {
        JSdkLogger.debug("url = %s request response:%s", url, result);
        JSONObject response = new JSONObject(result);
        int errCode = response.optInt("err_code");
        if (errCode == 0) {
            JSONObject data = response.optJSONObject("data");
            EGNetworkApiTracker.trackSuccess(url, null, parameters);
            if (listener == null) return;
            listener.onSuccess(data);
        } else {
            String errMsg = response.optString("err_msg");
            // A missing or empty err_msg is replaced by the local text for the code. For example,
            // 10001 gives "Request parameter is invalid or error", while an unlisted code gives
            // null to onFailure.
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = serverErrorByCode(errCode);
            }
            EGNetworkApiTracker.trackFailure(url, null, parameters);
            if (listener == null) return;
            listener.onFailure(errCode, errMsg);
        }
    }

    /**
     * 服务端异常映射到文案
     *
     * @param errCode errCode
     * @return 文案
     */
    private static String serverErrorByCode(int errCode) {
        // Only 10001 and 10002 have texts. Any other code maps to null.
        switch (errCode) {
            case 10001:
                return "Request parameter is invalid or error";
            case 10002:
                return "Server system error";
            default:
                return null;
        }
    }

    /**
     * Callback contract used by the methods above. onFailure carries a server-reported non-zero
     * err_code, and onError carries a transport failure or an exception thrown while reading or
     * parsing the reply.
     */
    public interface OnRequestListener<T> {
        void onStart();

        void onSuccess(T data);

        void onError(Throwable e);

        void onComplete();

        void onFailure(int errCode, String errMsg);
    }
}
