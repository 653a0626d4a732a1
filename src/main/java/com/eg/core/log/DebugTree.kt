/*
 * Debug tree whose automatic tags get the caller's line number appended, e.g. "MainActivity - 42".
 */
package com.eg.core.log

import timber.log.Timber

open class DebugTree : Timber.DebugTree() {
    override fun createStackElementTag(element: StackTraceElement): String {
        return super.createStackElementTag(element) + " - " + element.lineNumber
    }
}
