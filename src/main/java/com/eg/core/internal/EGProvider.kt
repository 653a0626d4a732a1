/*
 * Initializes EGCore with the provider's context at creation; any exception is logged at info
 * level and swallowed, and onCreate still returns true.
 */
package com.eg.core.internal

import android.util.Log

class EGProvider : InternalInheritProvider() {
    companion object {
        private val TAG = "EGProvider"
    }

    override fun onCreate(): Boolean {
        try {
            EGCore.sdkInitialize(requireNotNull(context))
        } catch (e: Exception) {
            Log.i(TAG, "Failed to auto initialize the EGCore", e)
        }
        return true
    }
}
