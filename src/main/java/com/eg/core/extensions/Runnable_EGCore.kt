/*
 * Runs work on the main thread through one shared main-looper Handler: a block runs at once when
 * already on the main thread and is posted otherwise, while delayed runs are always posted.
 */
package com.eg.core.extensions

import android.os.Handler
import android.os.Looper

private val MAIN = Handler(Looper.getMainLooper())

/**
 * 判断当前是否是主线程
 */
val isMain: Boolean
  get() = Looper.getMainLooper() == Looper.myLooper()

/**
 * 在主线程上执行此 Runnable
 */
fun Runnable.runOnUiThread() {
  if (isMain) this.run()
  else MAIN.post(this)
}

fun Runnable.delay(delayMillis: Long) {
  MAIN.postDelayed(this, delayMillis)
}

fun runOnUiThread(block: () -> Unit) = Runnable { block() }.runOnUiThread()

fun delay(delayMillis: Long, block: () -> Unit) = Runnable { block() }.delay(delayMillis)
