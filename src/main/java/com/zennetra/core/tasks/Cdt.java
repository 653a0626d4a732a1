package com.zennetra.core.tasks;

import android.os.CountDownTimer;

/**
 * Cdt (count down timer, 此处直接使用 cdt 作为类名称)
 * <p>描述:
 * 注意: 一次计数中调用的计时方法必须是同一个对象, 否则会导致相同的回调, 且中断/停止计时器必须调用 {@link #release}
 * Demo:
 * <code>
 * Cdt.newStart(30, new Cdt.OnCountDownListener() {
 * public void onTick(long millisUntilFinished) {
 * JoyoLogger.d("millisUntilFinished = %d", millisUntilFinished);
 * }
 * <p>
 * public void onFinish() {
 * }
 * });
 * </code>
 */
public class Cdt extends CountDownTimer {

  private final OnCountDownListener mListener;

  public interface OnCountDownListener {
    void onTick(long millisUntilFinished);

    void onFinish();
  }

  private static final int MILLIS_COUNT_DOWN = 1000;

  private static Cdt sCdt;

  public Cdt(long millisUntilFinished, OnCountDownListener listener) {
    // The duration is given in seconds and ticks come every second, e.g. 30 becomes 30000 ms.
    super(millisUntilFinished * MILLIS_COUNT_DOWN, MILLIS_COUNT_DOWN);
    mListener = listener;
  }

  /**
   * 开始计时
   *
   * @param duration 时长 (s)
   * @param listener 计时回调
   */
  public static void newStart(long duration, final OnCountDownListener listener) {
    // An existing timer is reused, so a new duration and listener are ignored and start() restarts
    // the old countdown from its full length.
    if (sCdt == null) {
      sCdt = new Cdt(duration, new OnCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
          if (listener == null) {
            return;
          }
          listener.onTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
          if (listener != null) {
            listener.onFinish();
          }
          // Clears the singleton after finishing, so the next newStart builds a fresh timer.
          Cdt.release();
        }
      });
    }

    sCdt.start();
  }

  /**
   * 释放并重新init
   */
  public static void release() {
    if (sCdt != null) {
      // Cancel before dropping the reference, or the old timer keeps firing callbacks.
      sCdt.cancel();
      sCdt = null;
    }
  }

  @Override
  public void onTick(long millisUntilFinished) {
    if (mListener != null) {
      // Converts milliseconds to whole seconds by truncation, e.g. 29400 becomes 29.
      mListener.onTick(millisUntilFinished / MILLIS_COUNT_DOWN);
    }
  }

  @Override
  public void onFinish() {
    if (mListener != null) {
      mListener.onFinish();
    }
  }
}
