package com.zennetra.union.sdk.internal;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.union.sdk.internal.common.ResourceIdentifier;

/**
 * The dialog that displays the common dialog, the most commonly used is loading pop-up box.
 */
@SuppressWarnings("JavadocReference")
public class CommonDialog extends Dialog {

    /**
     * Loading pop-up window
     */
    private static CommonDialog sLoadingDialog;

    private final Activity mActivity;
    private final Builder mBuilder;

    private CommonDialog(Activity activity, Builder builder) {
        // Device default dialog theme without an action bar. The window background is made
        // transparent in onCreate.
        super(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        mActivity = activity;
        mBuilder = builder;
    }

    /**
     * Shows the loading pop-up box, building it first if needed.
     */
    public static void showLoading(Activity activity) {
        // There is one shared loading dialog. It is built on the first call and stays bound to
        // that activity until hideLoading clears it, or until that activity is finishing or gone.
        if (sLoadingDialog == null || sLoadingDialog.mActivity.isFinishing() || sLoadingDialog.mActivity.isDestroyed()) {
            sLoadingDialog = CommonDialog.newBuilder(activity)
                    .setView("joyo_dialog_union_loading").build();
        }
        sLoadingDialog.show();
    }

    /**
     * Close the loading pop-up box.
     */
    public static void hideLoading() {
        // Clearing the field lets the next showLoading build a fresh dialog for the current
        // activity.
        if (sLoadingDialog != null) {
            sLoadingDialog.cancel();
            sLoadingDialog = null;
        }
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder(activity);
    }

    public static Builder newBuilder(Activity activity, String layoutName) {
        return new Builder(activity, layoutName);
    }

    public <T extends View> T findViewById(String viewName) {
        return mBuilder.findViewById(viewName);
    }

    public TextView findTextView(String viewName) {
        return mBuilder.findTextView(viewName);
    }

    public ImageView findImageView(String viewName) {
        return mBuilder.findImageView(viewName);
    }

    public void setOnClickListener(String viewName, View.OnClickListener listener) {
        findViewById(viewName).setOnClickListener(listener);
    }

    @Override
    public void show() {
        // Skipped while the activity is finishing or destroyed, since showing a dialog there can
        // throw BadTokenException. Also skipped when the dialog is already showing.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed() && !isShowing()) {
            super.show();
        }
    }

    @Override
    public void cancel() {
        // Cancel is skipped for a destroyed activity, whose windows are already gone. hideLoading
        // still drops its reference in that case.
        if (mActivity != null && !mActivity.isDestroyed()) {
            super.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder must have set mView before the first show, because that is when onCreate
        // runs.
        setContentView(mBuilder.mView);

        // 设置触摸屏幕外是否撤消对话框
        setCancelable(mBuilder.cancelable);
        // One flag drives both back-key and outside-touch cancelling.
        setCanceledOnTouchOutside(mBuilder.cancelable);

        // 设置窗口透明度
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // Zero or negative values keep the window's own size. This means MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) cannot be applied through the builder.
        if (mBuilder.mWidth > 0) {
            params.width = mBuilder.mWidth;
        }
        if (mBuilder.mHeight > 0) {
            params.height = mBuilder.mHeight;
        }
        params.gravity = mBuilder.mGravity;
        // 设置背景灰度（不是窗口透明度）
        params.dimAmount = mBuilder.mDimAmount;

        window.setAttributes(params);
    }

    @SuppressWarnings("UnusedReturnValue")
    public static class Builder {

        private final Activity mActivity;
        private CommonDialog mBaseDialog;
        private View mView;

        private boolean cancelable = false;

        /**
         * The dim amount of the background behind the window, not the window transparency.
         *
         * @see WindowManager.LayoutParams#dimAmount
         */
        private float mDimAmount = 0.3f;
        private int mWidth;
        private int mHeight;
        private int mGravity = Gravity.CENTER;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * Inflates at once. Unlike setView(String), this does not check for a null activity.
         */
        public Builder(Activity activity, String layoutName) {
            mActivity = activity;
            int layoutId = ResourceIdentifier.getLayoutId(layoutName);
            mView = LayoutInflater.from(activity).inflate(layoutId, null);
        }

        public View getView() {
            return mView;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setView(int layoutId) {
            mView = LayoutInflater.from(mActivity).inflate(layoutId, null);
            return this;
        }

        public Builder setView(String layoutName) {
            int layoutId = ResourceIdentifier.getLayoutId(layoutName);
            // With a null activity the view stays unset, and findViewById then returns null.
            if (mActivity != null) {
                mView = LayoutInflater.from(mActivity).inflate(layoutId, null);
            }
            return this;
        }

        /**
         * Returns null before a view is set. The cast to T is unchecked, so a wrong type fails at
         * the caller.
         */
        public <T extends View> T findViewById(String viewName) {
            if (mView == null) return null;
            int id = ResourceIdentifier.getViewId(viewName);
            return mView.findViewById(id);
        }

        public TextView findTextView(String viewName) {
            return findViewById(viewName);
        }

        public ImageView findImageView(String viewName) {
            return findViewById(viewName);
        }

        /**
         * Throws if no view has that name.
         */
        public void setOnClickListener(String viewName, View.OnClickListener listener) {
            findViewById(viewName).setOnClickListener(listener);
        }

        /**
         * Set Touch Outside Cancelable
         */
        public Builder setCancelable(boolean cancel) {
            cancelable = cancel;
            return this;
        }

        /**
         * Setting the dim amount of the background, not the window transparency.
         */
        public Builder setDimAmount(float dimAmount) {
            mDimAmount = dimAmount;
            return this;
        }

        /**
         * Setting the popup box width
         */
        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        /**
         * Setting the popup box height
         */
        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        /**
         * Setting the placement position of the pop-up window
         */
        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        /**
         * Build an instance of the pop-up box
         */
        public CommonDialog build() {
            // The dialog is built once and returned on every later call. onCreate reads the
            // builder fields only on the first show, so setters called after that have no effect
            // on it.
            if (mBaseDialog == null) {
                mBaseDialog = new CommonDialog(mActivity, this);
            }
            return mBaseDialog;
        }
    }

}
