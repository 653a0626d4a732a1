/*
 * Static pass-throughs to com.eg.core's EGLogger at debug, info and error level; the error form
 * with a Throwable passes it on as well.
 */
package com.zennetra.core.logger;

import com.eg.core.log.EGLogger;

/**
 * The account SDK's log calls, written through com.eg.core's logger (Timber). Arguments fill the
 * format's placeholders.
 */
public class JoyoLogger {

    public static void d(String format, Object... args) {
        EGLogger.d(format, args);
    }

    public static void i(String format, Object... args) {
        EGLogger.i(format, args);
    }

    public static void e(String format, Object... args) {
        EGLogger.e(format, args);
    }

    public static void e(Throwable t, String format, Object... args) {
        EGLogger.e(t, format, args);
    }
}
