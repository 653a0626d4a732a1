/*
 * Holds SDK-wide state in two places: static fields set at init, and a private preferences file
 * with the session code and its expiry. saveLoginStatus writes both keys together, canAutoLogin
 * and haveSignedIn read them, and clearLoginStatus wipes the file. The instance methods send the
 * session login and the real-name check through JoyoNetwork.
 */
package com.zennetra.sdk.internal.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zennetra.core.persistence.PreferencesHelper;
import com.zennetra.sdk.internal.SdkConst;
import com.zennetra.sdk.internal.net.JoyoNetwork;
import com.zennetra.sdk.internal.net.OnRequestCallback;
import com.zennetra.sdk.internal.net.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's state: the values given at init and the signed-in session kept on the device, and the
 * requests that sign in with a stored session or a checked real name.
 */
public class SdkModel {

    /**
     * Both fields stay null until init stores them, which happens only after both values are
     * non-empty.
     */
    public static String sChannel;
    public static String sAppId;

    private static final String PREFERENCES = "joyo_sdk_login";
    private static final String KEY_SESSION_CODE = "session_code";
    private static final String KEY_SESSION_EXP = "session_exp";

    public enum Error {
        LOGIN_CANCEL(SdkConst.ErrorCode.LOGIN_CANCELED, "login canceled"),
        LOGIN_FAILED_NO_INIT(SdkConst.ErrorCode.LOGIN_FAILED_NO_INIT, "login failed: the sdk is not initialized");

        private final int mCode;
        private final String mMessage;

        Error(int code, String message) {
            mCode = code;
            mMessage = message;
        }

        /**
         * Putting an int and a fixed string does not throw, so the catch only satisfies the
         * checked exception. LOGIN_CANCEL yields an object with its code and "login canceled".
         */
        public String toJsonString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", mCode).put("message", mMessage);
            } catch (JSONException ignored) {
            }
            return jsonObject.toString();
        }
    }

    public static void onPrivacyAgreed(Context context) {
        PreferencesHelper.setAgreedAgreement(context);
    }

    /**
     * True when a session is stored and its expiry (epoch milliseconds) is still ahead.
     */
    public static boolean canAutoLogin(Context context) {
        // Example: with a code stored and an expiry one hour ahead, the result is true. A missing
        // expiry defaults to 0, which is never ahead, so the result is false even when a code is
        // stored.
        return haveSignedIn(context)
                && preferences(context).getLong(KEY_SESSION_EXP, 0) > System.currentTimeMillis();
    }

    public static boolean haveSignedIn(Context context) {
        // An empty stored code counts as not signed in, the same as a missing one.
        return !TextUtils.isEmpty(readSessionCode(context));
    }

    public static String readSessionCode(Context context) {
        return preferences(context).getString(KEY_SESSION_CODE, null);
    }

    public static void saveLoginStatus(Context context, String sessionCode, long sessionExp) {
        // Both keys go in one edit, so they are never stored apart. apply writes to disk later,
        // but later reads in this process already see the new values.
        preferences(context).edit().putString(KEY_SESSION_CODE, sessionCode)
                .putLong(KEY_SESSION_EXP, sessionExp).apply();
    }

    public static void clearLoginStatus(Context context) {
        // Clears the whole file, so any key added to this file later is wiped as well.
        preferences(context).edit().clear().apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void loginBySession(String sessionCode, OnRequestCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionCode", sessionCode);
        JoyoNetwork.request(Urls.LOGIN_SESSION, params, callback);
    }

    public void checkId(String realCode, String realName, String idCode, OnRequestCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("realCode", realCode);
        params.put("realName", realName);
        params.put("idCode", idCode);
        JoyoNetwork.request(Urls.LOGIN_ID_CHECK, params, callback);
    }
}
