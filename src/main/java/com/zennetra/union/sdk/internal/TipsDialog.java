/*
 * Shows a centered modal prompt with a title, a message and up to two buttons, whose texts are
 * given either directly or as string resource names resolved through ResourceIdentifier. onCreate
 * inflates the layout, sizes the window and then calls onDialogCreated, which finds the four views
 * and routes button clicks to the shared mDialogListener. The setters use those views, so they
 * work only after onCreate has run. The Builder ensures this by calling create() in its
 * constructor.
 */
package com.zennetra.union.sdk.internal;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.union.sdk.internal.common.ResourceIdentifier;
import com.zennetra.union.sdk.internal.common.Util;

public class TipsDialog extends Dialog {

    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mBtnLeft;
    private Button mBtnRight;

    protected View mRootView;

    /**
     * Read when a button is clicked, so a listener set after creation still applies; while it is
     * null, clicks do nothing.
     */
    protected OnDialogListener<TipsDialog> mDialogListener;

    public TipsDialog(Activity context) {
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public TipsDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView below, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // With both flags off, neither an outside touch nor the back key closes the dialog, so it
        // closes only through code, such as a dismiss call from the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        int layoutId = ResourceIdentifier.getLayoutId("joyo_union_dialog_tips");
        mRootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(mRootView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = Util.dp2px(340);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        // Called last, once mRootView is set, because the lookups in onDialogCreated go through
        // findViewById(String), which returns null before that.
        onDialogCreated();
    }

    public void setOnDialogListener(OnDialogListener<TipsDialog> dialogListener) {

        // A null listener is ignored and the earlier one is kept. A non-null one also replaces the
        // dialog's dismiss listener, so every dismiss reaches onDismiss.
        if (dialogListener != null) {
            this.mDialogListener = dialogListener;
            setOnDismissListener(dialog -> dialogListener.onDismiss());
        }
    }

    /**
     * Takes a resource name, not text. A String argument picks this overload over
     * Dialog.setTitle(CharSequence) because String is the more specific type.
     */
    public void setTitle(String resId) {
        String text = ResourceIdentifier.getString(resId);
        mTvTitle.setText(text);
    }

    public void setTitleByText(String title) {
        mTvTitle.setText(title);
    }

    public void setMessage(String resId) {
        String text = ResourceIdentifier.getString(resId);
        mTvMessage.setText(text);
    }

    public void setMessageByText(String message) {
        mTvMessage.setText(message);
    }

    public void setLeftByText(String btnText) {
        // Null or empty text hides the button, and any other text makes it visible again, so
        // repeated calls can switch it on and off.
        mBtnLeft.setVisibility(TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        mBtnLeft.setText(btnText);
    }

    public void setLeftById(String resId) {
        String text = ResourceIdentifier.getString(resId);
        // A resolved value that is null or empty hides the button, the same rule as for literal
        // text.
        mBtnLeft.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mBtnLeft.setText(text);
    }

    public void setRightByText(String btnText) {
        mBtnRight.setVisibility(TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        mBtnRight.setText(btnText);
    }

    public void setRightById(String resId) {
        String text = ResourceIdentifier.getString(resId);
        mBtnRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mBtnRight.setText(text);
    }

    /**
     * Subclasses that override this must still fill these four fields, since every setter
     * dereferences them.
     */
    protected void onDialogCreated() {
        mTvTitle = findViewById("joyo_union_tv_tips_title");
        mTvMessage = findViewById("joyo_union_tv_tips_message");
        mBtnLeft = findViewById("joyo_union_btn_left");
        // The handler only passes the dialog to the listener and does not close it.
        mBtnLeft.setOnClickListener(v -> {
            if (mDialogListener != null) {
                mDialogListener.onLeftClick(TipsDialog.this);
            }
        });
        mBtnRight = findViewById("joyo_union_btn_right");
        mBtnRight.setOnClickListener(v -> {
            if (mDialogListener != null) {
                mDialogListener.onRightClick(TipsDialog.this);
            }
        });
    }

    /**
     * Searches only the inflated root, by resource name. The cast to V is unchecked, so a wrong
     * type fails at the caller's assignment.
     */
    public <V extends View> V findViewById(String resId) {
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(ResourceIdentifier.getViewId(resId));
    }

    /**
     * Empty default methods let callers override only the callbacks they need.
     */
    public static class OnDialogListener<T extends Dialog> {
        public void onDismiss() {

        }

        public void onLeftClick(T dialog) {

        }

        public void onRightClick(T dialog) {

        }
    }

    public final static class Builder {
        private final TipsDialog mDialog;

        /**
         * create() runs onCreate now, so the views exist before any setter below is called.
         */
        public Builder(Activity context) {
            mDialog = new TipsDialog(context);
            mDialog.create();
        }

        public Builder setDialogListener(OnDialogListener<TipsDialog> dialogListener) {
            mDialog.setOnDialogListener(dialogListener);
            return this;
        }

        public Builder setLeftByText(String btnText) {
            mDialog.setLeftByText(btnText);
            return this;
        }

        public Builder setLeftById(String resId) {
            mDialog.setLeftById(resId);
            return this;
        }

        public Builder setRightByText(String btnText) {
            mDialog.setRightByText(btnText);
            return this;
        }

        public Builder setRightById(String resId) {
            mDialog.setRightById(resId);
            return this;
        }

        public Builder setTitleById(String resId) {
            mDialog.setTitle(resId);
            return this;
        }

        public Builder setTitleByText(String title) {
            mDialog.setTitleByText(title);
            return this;
        }

        public Builder setMessageById(String resId) {
            mDialog.setMessage(resId);
            return this;
        }

        public Builder setMessageByText(String message) {
            mDialog.setMessageByText(message);
            return this;
        }

        /**
         * Returns the created dialog without showing it; the caller still has to call show().
         */
        public TipsDialog build() {
            return mDialog;
        }
    }
}
