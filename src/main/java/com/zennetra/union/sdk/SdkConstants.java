/*
 * Shared constants for the SDK's callbacks: result status codes (SUCCESS, CANCEL, FAILURE),
 * callback types, global-event types, result-map keys, and the codes and texts used when a plugin
 * is missing. The nested MessageMap turns messages, JSON objects, throwables and error codes into
 * the Map<String, String> that JYEasySdkCallback.onCallback and the global callback receive.
 * MessageMap stores every value as a string.
 */
package com.zennetra.union.sdk;

import android.util.Log;

import com.zennetra.union.sdk.internal.common.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSdk constants.
 */
public interface SdkConstants {
    /**
     * Constants of successful error codes.
     */
    int SUCCESS = 1000;

    /**
     * Constants of canceling code, customer cancels login, cancels payments etc..
     */
    int CANCEL = 1001;

    /**
     * Failure error code.
     */
    int FAILURE = 1002;

    /**
     * Interface callback type: initialize.
     */
    int INIT = -1001;

    /**
     * Interface callback type: login.
     */
    int LOGIN = -1002;

    // 用户协议
    int USER_AGREEMENT = 1;
    int PRIVACY_PROTOCOL = 2;
    int PRIVACY_POLICY_CHILD_GUIDE = 3;

    /**
     * Keys of result maps. Every MessageMap helper except jsonMap writes KEY_MESSAGE, and only the
     * errorCodeMap overloads write KEY_ERROR_CODE.
     */
    String KEY_MESSAGE = "message";
    String KEY_ERROR_CODE = "errorCode";

    // 全局监听
    // 账号退登监听
    int TYPE_GLOBAL_LOGOUT = 20001;

    // 账号资料更新监听
    int TYPE_GLOBAL_UPDATE_ACCOUNT_PROFILE = 20101;
    String KEY_PAYMENT = "payment";
    String KEY_PLATFORM = "platform";
    String KEY_CHANNEL = "channel";
    String KEY_LEITING_CHANNEL = "leiting_channel";
    String KEY_APP_ID = "appId";
    String KEY_APP_VERSION = "appVersion";
    String KEY_APP_VERSION_CODE = "appVersionCode";
    String KEY_STATUS_CODE = "statusCode";
    String KEY_USER_ID = "userId";

    String NO_CHANNEL_PLUGIN_MESSAGE = "No channel plugin exists. Check whether the " +
            "channel plugin is integrated";
    String NO_AD_PLUGIN_MESSAGE = "No ad plugin exists. Check whether the ad plugin is integrated";
    String NO_SOCIAL_PLUGIN_MESSAGE = "No social plugin exists. Check whether the social " +
            "plugin is integrated";
    String NO_TRACKER_PLUGIN_MESSAGE = "No tracker plugin exists. Check whether the " +
            "tracker plugin is integrated";
    String NO_CRASH_PLUGIN_MESSAGE = "No crash plugin exists. Check whether the crash " +
            "plugin is integrated";

    int NO_CHANNEL_PLUGIN = -901;
    int NO_AD_PLUGIN = -902;
    int NO_SOCIAL_PLUGIN = -903;
    int NO_TRACKER_PLUGIN = -904;
    int NO_CRASH_PLUGIN = -905;

    /**
     * Common error codes and notifications
     */
    interface Error {

        /**
         * Callback result is empty.
         */
        int RESULT_NULL = -1;

        /**
         * Runtime exception.
         */
        int EXCEPTION = -2;
    }

    final class MessageMap {

        public static Map<String, String> jsonMap(JSONObject json) {
            return Util.jsonToMap(json);
        }

        /**
         * Returns an immutable one-entry map under KEY_MESSAGE after removing double quotes,
         * backslashes, newlines, carriage returns and tabs. For example, say "hi" followed by a
         * newline becomes say hi. A null message throws NullPointerException.
         */
        public static Map<String, String> messageMap(String message) {
            return Collections.singletonMap(KEY_MESSAGE, message.replace("\"", "")
                    .replace("\\", "")
                    .replace("\\/", "")
                    .replace("\n", "")
                    .replace("\r", "")
                    .replace("\t", ""));
        }

        /**
         * Stores the full stack trace text from Log.getStackTraceString under KEY_MESSAGE.
         */
        public static Map<String, String> errorMap(Throwable error) {
            return Collections.singletonMap(KEY_MESSAGE, Log.getStackTraceString(error));
        }

        /**
         * This is the global-callback form. The code goes under KEY_STATUS_CODE ("statusCode"),
         * not KEY_ERROR_CODE, and is stored as text, so 20001 becomes "20001".
         */
        public static Map<String, String> globalCallbackMap(int errorCode, String message) {
            Map<String, String> map = new HashMap<>(2);
            map.put(KEY_STATUS_CODE, errorCode + "");
            map.put(KEY_MESSAGE, message);
            return map;
        }

        /**
         * Returns a mutable two-entry map in which the int code is stored as its decimal string,
         * so -901 becomes "-901". A null message is kept as a null value, since HashMap allows it.
         */
        public static Map<String, String> errorCodeMap(int errorCode, String message) {
            Map<String, String> map = new HashMap<>(2);
            map.put(KEY_ERROR_CODE, errorCode + "");
            map.put(KEY_MESSAGE, message);
            return map;
        }

        public static Map<String, String> errorCodeMap(int errorCode, String message,
                                                       Throwable error) {
            Map<String, String> map = new HashMap<>(3);
            map.put(KEY_ERROR_CODE, errorCode + "");
            map.put(KEY_MESSAGE, message);
            return map;
        }
    }
}
