/*
 * Helpers that report a result to a JYEasySdkCallback with the status fixed to SUCCESS, FAILURE or
 * CANCEL. String messages are wrapped by MessageMap.messageMap under "message", with quotes,
 * backslashes and line breaks stripped. The errorCode overloads use MessageMap.errorCodeMap, which
 * gives "errorCode" and "message" entries, and the Map overloads pass the map through unchanged. A
 * null callback throws NullPointerException.
 */
package com.zennetra.union.sdk.internal;

import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;

import java.util.Map;

/**
 * Util of default callback result.
 */
public class CallbackUtil {

    public static void callbackSuccess(JYEasySdkCallback callback, Map<String, String> args) {
        callback.onCallback(SdkConstants.SUCCESS, args);
    }

    public static void callbackSuccess(JYEasySdkCallback callback, String message) {
        Map<String, String> args = SdkConstants.MessageMap.messageMap(message);
        callback.onCallback(SdkConstants.SUCCESS, args);
    }

    /**
     * The status stays FAILURE whatever errorCode is. The code only appears as a string in the
     * map, so -902 gives errorCode "-902".
     */
    public static void callbackFailure(JYEasySdkCallback callback, int errorCode, String message) {
        Map<String, String> args = SdkConstants.MessageMap.errorCodeMap(errorCode, message);
        callback.onCallback(SdkConstants.FAILURE, args);
    }

    public static void callbackFailure(JYEasySdkCallback callback, Map<String, String> args) {
        callback.onCallback(SdkConstants.FAILURE, args);
    }

    public static void callbackFailure(JYEasySdkCallback callback, String message) {
        Map<String, String> args = SdkConstants.MessageMap.messageMap(message);
        callback.onCallback(SdkConstants.FAILURE, args);
    }

    public static void callbackCancel(JYEasySdkCallback callback, String message) {
        Map<String, String> args = SdkConstants.MessageMap.messageMap(message);
        callback.onCallback(SdkConstants.CANCEL, args);
    }

    public static void callbackCancel(JYEasySdkCallback callback, int errorCode, String message) {
        Map<String, String> args = SdkConstants.MessageMap.errorCodeMap(errorCode, message);
        callback.onCallback(SdkConstants.CANCEL, args);
    }
}
