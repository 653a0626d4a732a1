/*
 * Maps android Log priority constants to their uppercase names for FileTree's file names and
 * headers; unknown values give an empty string.
 */
package com.eg.core.log

import android.util.Log

inline fun priorityString(priority: Int): String {
    return when (priority) {
        Log.VERBOSE -> "VERBOSE"
        Log.DEBUG -> "DEBUG"
        Log.INFO -> "INFO"
        Log.WARN -> "WARN"
        Log.ERROR -> "ERROR"
        Log.ASSERT -> "ASSERT"
        else -> ""
    }
}
