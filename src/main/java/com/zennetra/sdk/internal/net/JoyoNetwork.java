/*
 * Sends form-encoded POST requests to the SDK backend and loads images over HTTP. request adds a
 * shared set of device, app and session parameters to the caller's params, enqueues the call, and
 * moves callbacks onto the main thread. A reply is parsed as JSON in which err_code 0 means
 * success; any other code is turned into a readable message from the reply's err_msg or by
 * ErrorCodeParser. The static sAndroidId is shared across requests once read.
 */
package com.zennetra.sdk.internal.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.eg.core.subchannel.EGSubChannelReader;
import com.zennetra.core.basics.JoYoCommonProvider;
import com.zennetra.core.basics.Rom;
import com.zennetra.core.basics.Strings;
import com.zennetra.core.basics.android.AndroidDevice;
import com.zennetra.core.basics.android.MetaDataHelper;
import com.zennetra.core.http.Call;
import com.zennetra.core.http.Callback;
import com.zennetra.core.http.FormBody;
import com.zennetra.core.http.HttpClient;
import com.zennetra.core.http.Request;
import com.zennetra.core.http.Response;
import com.zennetra.core.logger.JoyoLogger;
import com.zennetra.core.persistence.PreferencesHelper;
import com.zennetra.core.tasks.MainThread;
import com.zennetra.sdk.internal.SdkConst;
import com.zennetra.sdk.internal.mvp.model.SdkModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JoyoNetwork {

    /**
     * Only err_code 0 in the reply body counts as success; a successful HTTP response carrying
     * another code is reported through onFailed.
     */
    private static final int SUCCESS_CODE = 0;

    /**
     * Read from the device the first time it is needed after the agreement is accepted, and reused
     * while non-empty.
     */
    private static String sAndroidId;

    /**
     * A network failure is only logged, and the view is left unchanged.
     */
    public static void loadImage(ImageView imageView, final String url) {
        HttpClient client = new HttpClient();
        JoyoLogger.d("JoyoNetwork:url:%s", url);
        Request request = new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JoyoLogger.e(e, "JoyoNetwork:loadImage:IOException:");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If the bytes aren't a decodable image, decodeByteArray returns null and
                // setImageBitmap(null) clears the view.
                final byte[] data = response.body().bytes();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                callbackInMain(() -> imageView.setImageBitmap(bitmap));
            }
        });
    }

    /**
     * Same as the four-argument form with no extra headers.
     */
    public static void request(String url,
                               Map<String, String> params, OnRequestCallback<JSONObject> callback) {
        request(url, null, params, callback);
    }

    /**
     * onStart runs on the calling thread before anything is sent, and later callbacks are posted
     * to the main thread. callback may be null, and each use checks it.
     */
    public static void request(String url, Map<String, String> headers,
                               Map<String, String> params, OnRequestCallback<JSONObject> callback) {
        if (callback != null) {
            callback.onStart();
        }
        // Shared parameters are added to the form first, then the caller's params; a null params
        // map sends only the shared ones.
        HashMap<String, String> parameters = commonParameters();

        HttpClient client = new HttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            builder.addEncoded(entry.getKey(), entry.getValue());
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addEncoded(entry.getKey(), entry.getValue());
            }
        }
        JoyoLogger.d("JoyoNetwork:params:%s", builder.toString());
        Request req = new Request.Builder().post(builder.build())
                .addHeaders(headers)
                .url(url)
                .build();
        JoyoLogger.d("JoyoNetwork:request:%s", req.toString());
        Call call = client.newCall(req);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure, onComplete then onError run together in one main-thread
                // task.
                if (callback != null) {
                    callbackInMain(() -> {
                        callback.onComplete();
                        callback.onError(e);
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onComplete is handed to the main thread before the outcome callback, so a
                // listener gets completion first whichever outcome follows.
                if (callback != null) {
                    callbackInMain(callback::onComplete);
                }
                // An unsuccessful response skips body parsing and reports response.code() and
                // message() via onFailed. A body that isn't valid JSON goes to onError.
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    try {
                        parserResponse(callback, json);
                    } catch (JSONException e) {
                        if (callback != null) {
                            callbackInMain(() -> callback.onError(e));
                        }
                    }
                } else {
                    if (callback != null) {
                        callbackInMain(() -> callback.onFailed(response.code(), response.message()));
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh map per request, so requestTime is the time of this call. androidId and
     * deviceId are sent only once the user has agreed to the agreement. deviceId is the Android ID
     * when that is non-empty and the stored device id otherwise. pid and sessionId are omitted
     * when empty, and subPkg falls back to SdkModel.sChannel when no sub-channel is read.
     */
    private static HashMap<String, String> commonParameters() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("channel", SdkModel.sChannel);
        parameters.put("appId", SdkModel.sAppId);
        parameters.put("appName", MetaDataHelper.getAppName(JoYoCommonProvider.sContext));
        parameters.put("languageCode", MetaDataHelper.languageCode());
        parameters.put("appVersionCode", String.valueOf(MetaDataHelper.getAppVersionCode(JoYoCommonProvider.sContext)));
        parameters.put("appVersion", MetaDataHelper.getAppVersionName(JoYoCommonProvider.sContext));
        parameters.put("sdkVersion", String.valueOf(SdkConst.SDK_VERSION_CODE));
        parameters.put("sdkName", SdkConst.SDK_NAME);
        parameters.put("deviceModel", Build.MODEL);
        parameters.put("manufacturer", Build.MANUFACTURER);
        parameters.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        parameters.put("osType", String.valueOf(SdkConst.OS_TYPE));
        int emulator = AndroidDevice.isEmulator() ? 1 : 0;
        parameters.put("simulator", String.valueOf(emulator));
        if (PreferencesHelper.isAgreedAgreement(JoYoCommonProvider.sContext)) {
            sAndroidId = TextUtils.isEmpty(sAndroidId) ?
                    AndroidDevice.DeviceInfo.androidId(JoYoCommonProvider.sContext) : sAndroidId;
            parameters.put("androidId", sAndroidId);
            String deviceId = PreferencesHelper.deviceId(JoYoCommonProvider.sContext);
            parameters.put("deviceId", !TextUtils.isEmpty(sAndroidId) ? sAndroidId : deviceId);
        }
        parameters.put("rooted", String.valueOf(Rom.isRoot()));
        parameters.put("brand", Build.BRAND);
        parameters.put("cpuABIs", supportAbis());
        parameters.put("platform", "12");
        parameters.put("requestTime", String.valueOf(System.currentTimeMillis()));
        String pid = PreferencesHelper.pid(JoYoCommonProvider.sContext);
        if (!TextUtils.isEmpty(pid)) {
            parameters.put("pid", pid);
        }
        String sessionId = PreferencesHelper.sessionId(JoYoCommonProvider.sContext);
        if (!TextUtils.isEmpty(sessionId)) {
            parameters.put("sessionId", sessionId);
        }
        String subChannel = EGSubChannelReader.get().getChannel(JoYoCommonProvider.sContext);
        parameters.put("subPkg", TextUtils.isEmpty(subChannel) ? SdkModel.sChannel : subChannel);

        return parameters;
    }

    /**
     * Returns the ABIs comma-joined, e.g. "arm64-v8a,armeabi-v7a", or an empty string when the
     * list is null or empty.
     */
    private static String supportAbis() {
        if (Build.SUPPORTED_ABIS == null || Build.SUPPORTED_ABIS.length == 0) {
            return "";
        }
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /**
     * A missing err_code reads as -1 and so takes the failure path. On success, onSuccess gets the
     * data object, which is null when data is absent or not an object.
     */
    private static void parserResponse(OnRequestCallback<JSONObject> callback, String json) throws JSONException {
        JoyoLogger.d("request response:%s", json);
        JSONObject jsonObject = new JSONObject(json);
        int errCode = jsonObject.optInt("err_code", -1);
        if (errCode == SUCCESS_CODE) {
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            if (callback != null) {
                callbackInMain(() -> callback.onSuccess(dataJsonObject));
            }
        } else {
            String errMsg = errorMessage(json);
            if (callback != null) {
                callbackInMain(() -> callback.onFailed(errCode, errMsg));
            }
        }
    }

    /**
     * Prefers the reply's own err_msg with the code appended, e.g. err_code 11003 with err_msg
     * "expired" gives "expired [11003]". An empty or missing err_msg falls back to
     * ErrorCodeParser.parseMessage.
     */
    private static String errorMessage(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        int errCode = jsonObject.optInt("err_code", -1);
        String errMsg = jsonObject.optString("err_msg");
        if (!Strings.isEmpty(errMsg)) {
            return errMsg + " [" + errCode + "]";
        }
        return ErrorCodeParser.parseMessage(jsonObject);
    }

    /**
     * Each listener call after onStart goes through here, so callbacks can update views.
     */
    private static void callbackInMain(Runnable runnable) {
        MainThread.runOnUiThread(runnable);
    }
}
