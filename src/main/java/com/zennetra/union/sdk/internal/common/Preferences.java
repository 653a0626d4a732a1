/*
 * Wraps one private SharedPreferences file holding SDK identifiers and small flags. deviceId and
 * pid are created lazily as random UUIDs on first read and persisted, so later reads return the
 * same value until the key is cleared; clearing pid makes the next pid call mint a new one. All
 * writes use apply, which commits asynchronously, while reads see the in-memory value at once.
 */
package com.zennetra.union.sdk.internal.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class Preferences {

    private static final String PREFERENCES = "joyo_sdk_preferences";
    private static final String KEY_DEVICE_ID = "jy_device_id";
    private static final String KEY_PID = "jy_pid";
    private static final String KEY_SESSION_ID = "jy_session_id";

    public static String deviceId(Context ctx) {
        String deviceId = getString(ctx, KEY_DEVICE_ID);
        // An empty stored string is treated like a missing one and replaced with a fresh UUID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            putApply(ctx, KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    public static String pid(Context ctx) {
        String pid = getString(ctx, KEY_PID);
        if (TextUtils.isEmpty(pid)) {
            pid = UUID.randomUUID().toString();
            putApply(ctx, KEY_PID, pid);
        }
        return pid;
    }

    public static void saveSessionId(Context ctx, String sessionId) {
        putApply(ctx, KEY_SESSION_ID, sessionId);
    }

    public static String sessionId(Context ctx) {
        // Returns null when no session id was saved or after clearSessionId.
        return getString(ctx, KEY_SESSION_ID);
    }

    public static void clearPid(Context ctx) {
        deleteKey(ctx, KEY_PID);
    }

    public static void clearSessionId(Context ctx) {
        deleteKey(ctx, KEY_SESSION_ID);
    }

    public static void putApply(Context ctx, String key, boolean value) {
        ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    public static boolean getBoolean(Context ctx, String key) {
        // Missing keys read as false, so a flag that was never set and one set to false look the
        // same.
        return ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public static void putApply(Context ctx, String key, String value) {
        ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    public static void deleteKey(Context ctx, String key) {
        ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .apply();
    }

    public static String getString(Context ctx, String key) {
        return ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(key, null);
    }
}
