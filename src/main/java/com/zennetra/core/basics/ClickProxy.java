/*
 * Wraps a click listener and forwards a click only when at least timeMills have passed since the
 * last forwarded click. Rejected clicks go to the optional IAgain callback.
 */
package com.zennetra.core.basics;

import android.view.View;

/**
 * 装饰者模式：包装 View.OnClickListener，限制点击频率
 */
public class ClickProxy implements View.OnClickListener {
    private final View.OnClickListener origin;
    private long timeMills;
    private IAgain mIAgain;

    public ClickProxy(View.OnClickListener origin) {
        // With this constructor mIAgain stays null, so fast repeats are dropped silently.
        this.timeMills = 1000;
        this.origin = origin;
    }

    public ClickProxy(View.OnClickListener origin, long timeMills, IAgain iAgain) {
        this.origin = origin;
        this.mIAgain = iAgain;
        this.timeMills = timeMills;
    }

    /**
     * 记录上次点击事件
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Because lastClickTime starts at 0, the first click always passes. Example: with
        // timeMills 1000, clicks at 5000 and 5400 give one forward and one rejection.
        if ((System.currentTimeMillis() - lastClickTime) >= timeMills) {
            //两次操作时间间隔不小于 timeMills 时才处理
            origin.onClick(v);
            // The timestamp is taken after the wrapped handler returns, so the window starts when
            // handling ends.
            lastClickTime = System.currentTimeMillis();
        } else if (mIAgain != null) {
            mIAgain.onAgain();
        }
    }

    public interface IAgain {
        /**
         * 操作过于频繁
         */
        void onAgain();
    }
}
