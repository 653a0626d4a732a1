/*
 * Shows the anti-addiction notices as a titled CustomDialog with one confirm button. Both public
 * methods share show and differ only in the message resource and in whether confirming continues.
 */
package com.zennetra.sdk.internal.widget;

import android.app.Activity;

import com.eg.core.widget.dialog.CustomDialog;
import com.zennetra.core.basics.android.ResourceHelper;

import kotlin.Unit;

/**
 * The anti-addiction notices of a minor's login.
 */
public class JFCMDialog {

    /**
     * Outside the play time: the notice closes and no login follows.
     */
    public static void showFcmViewCanNotContinueToPlay(Activity activity) {
        show(activity, "joyo_fcm_cannot_be_enter_game", null);
    }

    /**
     * Inside the play time: confirming the notice goes on to the login.
     */
    public static void showFcmViewCanContinueToPlay(Activity activity, Runnable onContinue) {
        show(activity, "joyo_fcm_real_name_auth_as_minor", onContinue);
    }

    private static void show(Activity activity, String messageName, Runnable onConfirm) {
        new CustomDialog(activity)
                .setTitle(ResourceHelper.getString("joyo_tips"))
                .setMessage(ResourceHelper.getString(messageName))
                .setPositiveButton(ResourceHelper.getString("joyo_confirm"), dialog -> {
                    // Dismissed before onConfirm runs, so the login that follows starts with the
                    // notice already closed.
                    dialog.dismiss();
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                    // CustomDialog takes a Kotlin function, so the Java lambda must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                })
                .show();
    }
}
