/*
 * Static readers over one private SharedPreferences file; only the consent flag is ever written
 * here, and the ids are only read.
 */
package com.zennetra.core.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the values that the app's privacy screen and the union SDK keep in the shared
 * "joyo_sdk_preferences" file: the privacy consent, the device id, pid and session id.
 */
public class PreferencesHelper {
    private static final String PREFERENCES = "joyo_sdk_preferences";
    private static final String KEY_AGREED = "agreed_agreement";

    public static boolean isAgreedAgreement(Context context) {
        // False until setAgreedAgreement has run on this device.
        return preferences(context).getBoolean(KEY_AGREED, false);
    }

    public static void setAgreedAgreement(Context context) {
        // Sets true only, and nothing here clears it. apply writes to disk in the background, but
        // later reads in the same process already see true.
        preferences(context).edit().putBoolean(KEY_AGREED, true).apply();
    }

    public static String deviceId(Context context) {
        // Null when the key was never written; the same holds for pid and sessionId.
        return preferences(context).getString("jy_device_id", null);
    }

    public static String pid(Context context) {
        return preferences(context).getString("jy_pid", null);
    }

    public static String sessionId(Context context) {
        return preferences(context).getString("jy_session_id", null);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
