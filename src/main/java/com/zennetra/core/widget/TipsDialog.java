/*
 * The Builder keeps text resource names and a listener, and build makes the dialog. onCreate, run
 * on the first show, fills the views from the builder, and each button forwards to the listener.
 * startCountDown holds the left button back through a Cdt, and the dismiss listener set in the
 * constructor cancels that count before it tells the listener.
 */
package com.zennetra.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.mvp.OnDialogListener;
import com.zennetra.core.tasks.Cdt;

/**
 * A question with a left and a right button (layout joyo_dialog_tips). Texts are given as string
 * resource names. The buttons only tell the listener, which dismisses the dialog itself.
 */
public class TipsDialog extends Dialog {
    /**
     * Length of the hold that startCountDown puts on the left button.
     */
    private static final int COUNT_DOWN_SECONDS = 5;

    private final Builder mBuilder;
    private Button mBtnLeft;
    private Cdt mCdt;

    private TipsDialog(Builder builder) {
        super(builder.mActivity);
        mBuilder = builder;
        // A caller that sets its own dismiss listener replaces this one, and with it the
        // cancelling of the count and the onDismiss call.
        setOnDismissListener(dialog -> {
            if (mCdt != null) {
                mCdt.cancel();
            }
            if (mBuilder.mListener != null) {
                mBuilder.mListener.onDismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId("joyo_dialog_tips"));
        ((TextView) findViewById(ResourceHelper.getViewId("joyo_tv_tips_title"))).setText(ResourceHelper.getString("joyo_tips"));
        ((TextView) findViewById(ResourceHelper.getViewId("joyo_tv_tips_message"))).setText(ResourceHelper.getString(mBuilder.mMessageId));
        mBtnLeft = findViewById(ResourceHelper.getViewId("joyo_btn_left"));
        mBtnLeft.setText(ResourceHelper.getString(mBuilder.mLeftId));
        mBtnLeft.setOnClickListener(v -> {
            if (mBuilder.mListener != null) {
                // Passes this dialog so the listener can call dismiss.
                mBuilder.mListener.onLeftClick(this);
            }
        });
        Button right = findViewById(ResourceHelper.getViewId("joyo_btn_right"));
        right.setText(ResourceHelper.getString(mBuilder.mRightId));
        right.setOnClickListener(v -> {
            if (mBuilder.mListener != null) {
                mBuilder.mListener.onRightClick(this);
            }
        });
    }

    /**
     * Keeps the left button disabled for a few seconds, showing the seconds left; call after show.
     */
    public void startCountDown() {
        // mBtnLeft is set in onCreate; before the first show it is null, and this call throws.
        String text = ResourceHelper.getString(mBuilder.mLeftId);
        mBtnLeft.setEnabled(false);
        mBtnLeft.setText(text + " (" + COUNT_DOWN_SECONDS + "s)");
        mCdt = new Cdt(COUNT_DOWN_SECONDS, new Cdt.OnCountDownListener() {
            @Override
            public void onTick(long secondsUntilFinished) {
                // With left text T, the button reads "T (5s)" first, then each remaining second,
                // then plain T at finish.
                mBtnLeft.setText(text + " (" + secondsUntilFinished + "s)");
            }

            @Override
            public void onFinish() {
                mBtnLeft.setText(text);
                mBtnLeft.setEnabled(true);
            }
        });
        mCdt.start();
    }

    public static class Builder {
        private final Activity mActivity;
        /**
         * These hold resource names, not ids; the defaults are used when the setters are not
         * called.
         */
        private String mMessageId = "joyo_tip_message";
        private String mLeftId = "joyo_confirm";
        private String mRightId = "joyo_cancel";
        /**
         * May stay null, since every use checks for it.
         */
        private OnDialogListener<TipsDialog> mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setLeftById(String stringResName) {
            mLeftId = stringResName;
            return this;
        }

        public Builder setRightById(String stringResName) {
            mRightId = stringResName;
            return this;
        }

        public Builder setMessageById(String stringResName) {
            mMessageId = stringResName;
            return this;
        }

        public Builder setDialogListener(OnDialogListener<TipsDialog> listener) {
            mListener = listener;
            return this;
        }

        public TipsDialog build() {
            return new TipsDialog(this);
        }
    }
}
