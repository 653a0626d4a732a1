/*
 * Shows a centered modal alert with a title, a message, a positive button and an optional negative
 * button, from its own layout and at a narrower width than the tips dialog. onCreate inflates the
 * layout, sizes the window and then calls onDialogCreated, which finds the views and routes clicks
 * to separate positive and negative listeners. The setters dereference those views, so they need
 * onCreate to have run first; the Builder ensures this through create(). The negative button and
 * cancel() take effect only while both a negative text and a negative listener are set.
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

public class WarnDialog extends Dialog {

    /**
     * Passed to Util.dp2px to set the window width in onCreate.
     */
    public static final int DEFAULT_WIDTH = 280;

    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mBtnPositive;
    private TextView mBtnNegative;
    protected View mRootView;

    /**
     * Read at click time, so listeners set after creation still apply; a null listener makes its
     * button do nothing.
     */
    private OnDialogPositiveListener mPositiveListener;
    private OnDialogNegativeListener mNegativeListener;
    private String mNegativeText;

    public WarnDialog(Activity context) {
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    public WarnDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        setCanceledOnTouchOutside(false);
        // The back key and outside touches never close the dialog; closing is left to the
        // listeners or to explicit cancel and dismiss calls.
        setCancelable(false);
        int layoutId = ResourceIdentifier.getLayoutId("joyo_union_dialog_tips2");
        mRootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(mRootView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = Util.dp2px(DEFAULT_WIDTH);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        onDialogCreated();
    }

    /**
     * The listener is optional. With null, the button still shows the text, but clicking it does
     * nothing.
     */
    public void setPositive(String text, OnDialogPositiveListener listener) {
        this.mPositiveListener = listener;
        mBtnPositive.setText(text);
    }

    public void setNegative(String text, OnDialogNegativeListener listener) {
        this.mNegativeText = text;
        this.mNegativeListener = listener;
        // Hides the button when the text is null or empty or the listener is null. This branch
        // never sets it back to VISIBLE, so after one hiding call a later call with valid values
        // only changes its text.
        if (TextUtils.isEmpty(mNegativeText) || mNegativeListener == null) {
            mBtnNegative.setVisibility(View.GONE);
        } else {
            mBtnNegative.setText(text);
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    /**
     * Cancels only when a negative action exists, meaning both its text and its listener are set;
     * otherwise the call is ignored and the dialog stays open. dismiss() is not gated this way.
     */
    @Override
    public void cancel() {
        if (!TextUtils.isEmpty(mNegativeText) && mNegativeListener != null) {
            super.cancel();
        }
    }

    protected void onDialogCreated() {
        mTvTitle = findViewById("joyo_union_tv_tips_title");
        mTvMessage = findViewById("joyo_union_tv_tips_message");
        mBtnPositive = findViewById("joyo_union_btn_positive");
        // The click does not dismiss the dialog; the listener receives it and decides.
        mBtnPositive.setOnClickListener(v -> {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(WarnDialog.this);
            }
        });
        mBtnNegative = findViewById("joyo_union_btn_negative");
        mBtnNegative.setOnClickListener(v -> {
            if (mNegativeListener != null) {
                mNegativeListener.onClick(WarnDialog.this);
            }
        });
    }

    private boolean needNegativeButton() {
        return mNegativeListener != null;
    }

    public <V extends View> V findViewById(String resId) {
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(ResourceIdentifier.getViewId(resId));
    }

    public interface OnDialogPositiveListener {
        void onClick(WarnDialog dialog);
    }

    public interface OnDialogNegativeListener {
        void onClick(WarnDialog dialog);
    }

    public static final class Builder {
        private final WarnDialog mDialog;

        /**
         * create() runs onCreate now, so setters called through the Builder find the views.
         */
        public Builder(Activity context) {
            mDialog = new WarnDialog(context);
            mDialog.create();
        }

        public Builder setTitle(String title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setPositive(String text, OnDialogPositiveListener listener) {
            mDialog.setPositive(text, listener);
            return this;
        }

        public Builder setNegative(String text, OnDialogNegativeListener listener) {
            mDialog.setNegative(text, listener);
            return this;
        }

        public WarnDialog build() {
            return mDialog;
        }
    }
}
