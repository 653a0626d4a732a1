/*
 * A Cdt drives the count: its ticks write the seconds left, and its finish restores the layout's
 * text and enables the button. destroy stops the count early.
 */
package com.zennetra.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zennetra.core.tasks.Cdt;

/**
 * A button that, once started, stays disabled and shows the seconds left, then shows its own text
 * again and can be tapped.
 */
public class CountDownButton extends Button {
    /**
     * Seconds used by the next start; a change does not affect a count already running.
     */
    private int mCountLength = 60;
    private CharSequence mDisplayText;
    private Cdt mCdt;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDisplayText = getText();
    }

    public void setCountLength(int seconds) {
        mCountLength = seconds;
    }

    public void start() {
        // Cancels any running count first, so two counts never write the text at once.
        destroy();
        setEnabled(false);
        // Shown at once, before the first tick: with 60 it reads "60s".
        setText(mCountLength + "s");
        mCdt = new Cdt(mCountLength, new Cdt.OnCountDownListener() {
            @Override
            public void onTick(long secondsUntilFinished) {
                setText(secondsUntilFinished + "s");
            }

            @Override
            public void onFinish() {
                setText(mDisplayText);
                setEnabled(true);
            }
        });
        mCdt.start();
    }

    public void destroy() {
        // Cancelling leaves the button disabled, with its last seconds still shown.
        if (mCdt != null) {
            mCdt.cancel();
            mCdt = null;
        }
    }
}
