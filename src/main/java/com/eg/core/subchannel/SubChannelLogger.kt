/*
 * Logs errors under the single tag EGSubChannel, together with the throwable's stack trace.
 */
package com.eg.core.subchannel

import android.util.Log

private const val TAG = "EGSubChannel"

fun logE(message: String, throwable: Throwable) {
    Log.e(TAG, message, throwable)
}
