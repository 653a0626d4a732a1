/*
 * Calls the vibrator and clipboard system services through the context JoYoCommonProvider keeps.
 */
package com.zennetra.core.basics.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;

import com.zennetra.core.basics.JoYoCommonProvider;

public class SystemHelper {

    /**
     * A duration of 0 or less does nothing.
     */
    public static void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) JoYoCommonProvider.sContext.getSystemService(Context.VIBRATOR_SERVICE);
        // A missing vibrator service, or a device without a vibrator, skips the call without an
        // error.
        if (milliseconds > 0 && vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void copyToClipboard(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) JoYoCommonProvider.sContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever the clipboard held; label becomes the clip's description
        // and text its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
