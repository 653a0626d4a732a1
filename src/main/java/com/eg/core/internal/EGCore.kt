/*
 * Holds the application context and SDK state for the whole process. sdkInitialize must run before
 * appContext or application is read, or the lateinit fields throw. It stores the context, installs
 * logging and registers the activity tracker, and only then sets the initialized flag.
 */
package com.eg.core.internal

import android.app.Activity
import android.app.Application
import android.content.Context

import com.eg.core.log.EGLogger

import java.util.concurrent.atomic.AtomicBoolean

object EGCore {

    /**
     * 应用初始化回调
     */
    interface EGSdkInitializeCallback {
        fun onInitialized()
    }

    private lateinit var applicationContext: Context

    @JvmStatic
    lateinit var application: Application
        private set

    @JvmStatic
    val appContext: Context
        get() = applicationContext

    private val initialized: AtomicBoolean = AtomicBoolean(false)

    private val activityTracker: EGActivityTracker = EGActivityTracker

    @Volatile
    @JvmStatic
    var isDebugEnabled = true

    @JvmStatic
    fun sdkInitialize(context: Context) {
        applicationContext = context.applicationContext
        // The cast throws ClassCastException if the application context is not an Application.
        application = applicationContext as Application
        EGLogger.install()
        // Calling sdkInitialize twice registers the tracker twice, so each callback runs twice.
        application.registerActivityLifecycleCallbacks(activityTracker)

        initialized.set(true)
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return initialized.get()
    }

    @JvmStatic
    fun activityTracker(): EGActivityTracker {
        return activityTracker
    }


    /**
     * 获取栈顶活动
     */
    @JvmStatic
    fun topActivity(): Activity? {
        return activityTracker().topActivity() ?: activityTracker().topResumeActivity()
    }


}
