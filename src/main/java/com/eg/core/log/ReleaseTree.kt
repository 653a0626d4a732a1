/*
 * Release console tree that drops VERBOSE, DEBUG and INFO entries and prints all others with
 * Log.println under the tag Timber supplies.
 */
package com.eg.core.log

import android.util.Log

class ReleaseTree : DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag, message)
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return !(priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO)
    }
}
