/*
 * Guards SDK entry points: a caller invokes sdkInitialized first, and it throws
 * EGNotInitializedException for as long as EGCore reports it is not initialized.
 */
package com.eg.core.internal

object Validator {

    /**
     * Throws [EGNotInitializedException] with [message] when [initialized] is false.
     */
    @JvmStatic
    fun requireSdkInitialized(initialized: Boolean, message: String) {
        if (!initialized) throw EGNotInitializedException(message)
    }

    /**
     * Throws [EGNotInitializedException] until [EGCore.sdkInitialize] has run.
     */
    @JvmStatic
    fun sdkInitialized() {
        requireSdkInitialized(EGCore.isInitialized(), "EGCore is not initialized, EGProvider must be declared in the manifest.")
    }
}
