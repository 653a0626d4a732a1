/*
 * Sends the SDK's log lines to logcat at debug, info or error level. Every message goes through
 * the one format helper. start writes a single marker line naming the package.
 */
package com.zennetra.union.sdk.internal.common.log;

import android.content.Context;
import android.util.Log;

/**
 * The union SDK's logcat logger. A message is formatted only when arguments are given, so a stray
 * '%' in a plain message is printed as it is.
 */
public final class JSdkLogger {
    /**
     * Every level writes under this one tag, so filtering logcat on it shows all of the SDK's
     * lines.
     */
    private static final String TAG = "JYEasySdk";

    private JSdkLogger() {
    }

    /**
     * Marks the start of a process's log with the package it belongs to.
     */
    public static void start(Context context) {
        Log.i(TAG, "log started for " + context.getPackageName());
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void error(Throwable throwable, String format, Object... args) {
        Log.e(TAG, format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        // String.valueOf turns a null format into the text "null" instead of throwing. Given
        // arguments, a malformed pattern makes String.format throw. E.g. info("100%") logs 100% as
        // it is, and info("%d%%", 100) also logs 100%.
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
