/*
 * Registers a new instance of itself for application-wide activity lifecycle callbacks through
 * install; its one override just delegates to the inherited callbacks and adds nothing.
 */
package com.eg.core.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * LifecycleTracker类实现了ActivityLifecycleCallbacks接口，
 * 并提供了注册自己为activity生命周期回调的便利方法。
 */
class ActivityLifecycleTracker : InternalInheritActivityLifecycleCallbacks() {

    companion object {
        /**
         * Each call registers another instance, so calling it twice makes every callback run
         * twice.
         */
        fun install(application: Application) {
            application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
    }


}
