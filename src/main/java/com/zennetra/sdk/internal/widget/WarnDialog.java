/*
 * Shows a titled message over an activity with a single confirm button, as a CustomDialog; the
 * one-argument overload uses EGCore's top activity.
 */
package com.zennetra.sdk.internal.widget;

import android.app.Activity;

import com.eg.core.internal.EGCore;
import com.eg.core.widget.dialog.CustomDialog;
import com.zennetra.core.basics.android.ResourceHelper;

import kotlin.Unit;

/**
 * A message with one button; the callback runs when the user closes it.
 */
public class WarnDialog {

    /**
     * Shows over the top activity.
     */
    public static void showWarnDialog(String message, Runnable onDismiss) {
        showWarnDialog(EGCore.topActivity(), message, onDismiss);
    }

    public static void showWarnDialog(Activity activity, String message, Runnable onDismiss) {
        new CustomDialog(activity)
                .setTitle(ResourceHelper.getString("joyo_tips"))
                .setMessage(message)
                .setPositiveButton(ResourceHelper.getString("joyo_confirm"), dialog -> {
                    dialog.dismiss();
                    // onDismiss runs only from this handler, after dismissal, and must not be
                    // null, since it is called without a check.
                    onDismiss.run();
                    return Unit.INSTANCE;
                })
                .show();
    }
}
