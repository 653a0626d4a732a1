/*
 * Lists the user agreement, the privacy policy and the children's privacy guide. Tapping one opens
 * its URL from Urls in a full-screen WebView dialog stacked above this list, which stays open. The
 * builder's listener is told on every dismissal of the list, whether by its back icon or
 * otherwise; the page dialogs do not notify it.
 */
package com.zennetra.sdk.internal.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.mvp.OnDialogListener;
import com.zennetra.sdk.internal.net.Urls;

/**
 * The list of the three agreements; each opens its page.
 */
public class UserAgreementAndPrivacyPolicyDialog extends Dialog {
    private final Activity mActivity;

    private UserAgreementAndPrivacyPolicyDialog(Builder builder) {
        super(builder.mActivity);
        mActivity = builder.mActivity;
        // Set once here, so every route that dismisses the list reaches the listener; a null
        // listener is skipped.
        setOnDismissListener(dialog -> {
            if (builder.mListener != null) {
                builder.mListener.onDismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId("joyo_dialog_user_agreement_and_privacy_policy"));
        findViewById(ResourceHelper.getViewId("joyo_iv_back")).setOnClickListener(v -> dismiss());
        openOnClick("joyo_layout_user_agreement", Urls.USER_AGREEMENT);
        openOnClick("joyo_layout_privacy_policy", Urls.PRIVACY_PROTOCOL);
        openOnClick("joyo_layout_children_privacy_policy", Urls.PRIVACY_POLICY_CHILD_GUIDE);
    }

    private void openOnClick(String idName, String url) {
        // Each tap builds a new page dialog; nothing tracks or reuses earlier ones.
        findViewById(ResourceHelper.getViewId(idName)).setOnClickListener(v -> showWebPage(mActivity, url));
    }

    /**
     * Shows a web page full screen (layout joyo_web_view); back closes it.
     */
    public static void showWebPage(Activity activity, String url) {
        // The NoActionBar device-default theme makes the dialog fill the screen with no title.
        Dialog page = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        page.setContentView(ResourceHelper.getLayoutId("joyo_web_view"));
        // The WebView's id and the layout share the name joyo_web_view, and the URL loads with no
        // settings changed here.
        WebView webView = page.findViewById(ResourceHelper.getViewId("joyo_web_view"));
        webView.loadUrl(url);
        page.show();
    }

    public static class Builder {
        private final Activity mActivity;
        private OnDialogListener<UserAgreementAndPrivacyPolicyDialog> mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setDialogListener(OnDialogListener<UserAgreementAndPrivacyPolicyDialog> listener) {
            mListener = listener;
            return this;
        }

        public UserAgreementAndPrivacyPolicyDialog build() {
            return new UserAgreementAndPrivacyPolicyDialog(this);
        }
    }
}
