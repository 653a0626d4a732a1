/*
 * Small static wrappers over Android system services and EGMetadata: activity names, the app name,
 * process exit, the clipboard and vibration.
 */
package com.zennetra.union.sdk.internal.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.eg.core.EGMetadata;
import com.eg.core.extensions.Context_EGCoreKt;

public final class SystemHelper {
    private SystemHelper() {
    }

    public static String getActivityName(Activity activity) {
        // A null activity gives the text "null"; otherwise the result is the simple class name,
        // without the package.
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }

    public static String appName(Context context) {
        return EGMetadata.appName(context);
    }

    /**
     * Ends the app's process.
     */
    public static void exitProcess(Context context) {
        Process.killProcess(Process.myPid());
        // Reached only if the process survives killProcess.
        System.exit(0);
    }

    public static void copyToClipboard(Context context, String text) {
        // The text doubles as the clip's label.
        Context_EGCoreKt.findClipboardManager(context).setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * Vibrates with an on/off pattern; repeat is the index to repeat from, or -1 to play it once.
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        Vibrator vibrator = Context_EGCoreKt.findVibrator(context);
        if (vibrator == null) return;
        // VibrationEffect exists from API 26; older devices take the deprecated pattern call with
        // the same arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
        } else {
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void vibrate(Context context, long milliseconds) {
        // Uses the device's default amplitude.
        Context_EGCoreKt.vibrate(context, milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
