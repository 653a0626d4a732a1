/*
 * Holds process-wide SDK state: an initialized flag, the application Context and Application, and
 * a debug switch. sdkInitialize has to run before getAppContext or getApplication, which call
 * Validator.sdkInitialized() before reading the lateinit fields.
 */
package com.eg.sdk.analytics.internal

import android.app.Application
import android.content.Context
import com.eg.core.internal.Validator
import java.util.concurrent.atomic.AtomicBoolean

object EgAnalyticsSdkCore {

    private val initialized = AtomicBoolean(false)

    @JvmStatic
    fun sdkInitialize(context:Context, callback: EGSdkInitializeCallback?) {
        // A repeat call only invokes the callback again and leaves the stored context unchanged.
        if (initialized.get()) {
            callback?.onInitialized()
            return
        }

        applicationContext = context.applicationContext
        // The cast throws ClassCastException if the application context is not an Application.
        application = applicationContext as Application

        // Set only after both fields are assigned, so on the same thread isInitialized() returning
        // true means both lateinit fields are readable.
        initialized.set(true)

        callback?.onInitialized()
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return initialized.get()
    }


    // 应用上下文
    private lateinit var applicationContext: Context
    private lateinit var application: Application

    @JvmStatic
    fun getAppContext():Context{
        Validator.sdkInitialized()
        return applicationContext
    }

    @JvmStatic
    fun getApplication(): Application {
        Validator.sdkInitialized()
        return application
    }


    /**
     * Volatile, so a value set on one thread is seen by isDebugEnabled() on others.
     */
    @Volatile
    private var isDebugEnabledField: Boolean = false

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return isDebugEnabledField
    }

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        this.isDebugEnabledField = enabled
    }

    fun interface EGSdkInitializeCallback {
        fun onInitialized()
    }
}
