/*
 * Stateless UI helpers. One builds the agreement sentence with three tappable links, each opening
 * a web page dialog. The other shows the exit confirmation and dispatches an EXIT callback for the
 * user's choice.
 */
package com.zennetra.sdk.internal.mvp.presenter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.mvp.OnDialogListener;
import com.zennetra.core.widget.TipsDialog;
import com.zennetra.sdk.internal.SdkCallbackManager;
import com.zennetra.sdk.internal.SdkConst;
import com.zennetra.sdk.internal.net.Urls;
import com.zennetra.sdk.internal.widget.UserAgreementAndPrivacyPolicyDialog;

import org.json.JSONObject;

public class CommonPresenter {

    /**
     * "I have read and agree to" and the three agreements, each a link that opens its page.
     */
    public static CharSequence getAgreementSpan(Activity activity) {
        // Order: the lead-in, the user agreement, a separator, the privacy agreement, the joining
        // word, then the children's policy. Only the three names become links.
        SpannableStringBuilder text = new SpannableStringBuilder(ResourceHelper.getString("joyo_read_agreement"));
        appendLink(activity, text, "joyo_user_agreement", Urls.USER_AGREEMENT);
        text.append("、");
        appendLink(activity, text, "joyo_privacy_agreement", Urls.PRIVACY_PROTOCOL);
        text.append(ResourceHelper.getString("joyo_and"));
        appendLink(activity, text, "joyo_children_privacy_policy", Urls.PRIVACY_POLICY_CHILD_GUIDE);
        return text;
    }

    private static void appendLink(Activity activity, SpannableStringBuilder text, String name, String url) {
        // The span runs from the length before the append to the length after it, so it covers
        // exactly the appended name. Example: a 10-character builder plus a 4-character name gets
        // a span from 10 to 14. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
        // link.
        int start = text.length();
        text.append(ResourceHelper.getString(name));
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UserAgreementAndPrivacyPolicyDialog.showWebPage(activity, url);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Asks whether to leave the game: quitting answers EXIT SUCCESS and ends the process, staying
     * answers EXIT CANCEL.
     */
    public static void exit(Activity activity, JSONObject params) {
        TipsDialog dialog = new TipsDialog.Builder(activity)
                .setMessageById("joyo_want_exit")
                .setLeftById("joyo_quit")
                .setRightById("joyo_cancel")
                .setDialogListener(new OnDialogListener<TipsDialog>() {
                    @Override
                    public void onLeftClick(TipsDialog dialog) {
                        dialog.dismiss();
                        // The callback is dispatched before System.exit, since nothing runs once
                        // the process ends.
                        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.EXIT, SdkConst.ResultCode.SUCCESS, "exit");
                        System.exit(0);
                    }

                    @Override
                    public void onRightClick(TipsDialog dialog) {
                        dialog.dismiss();
                        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.EXIT, SdkConst.ResultCode.CANCEL, "exit canceled");
                    }
                }).build();
        // Not cancelable, so back and outside taps cannot close the dialog without an EXIT answer.
        dialog.setCancelable(false);
        dialog.show();
    }
}
