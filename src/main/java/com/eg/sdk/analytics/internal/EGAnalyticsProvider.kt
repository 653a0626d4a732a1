/*
 * Registers the auto-track listener once the analytics core has initialized, from the onCreate of
 * a provider.
 */
package com.eg.sdk.analytics.internal

import android.util.Log
import com.eg.core.internal.InternalInheritProvider
import com.eg.sdk.analytics.autotrack.EGActivityLifecycleListener

/**
 * Starts the analytics core at process start and registers its auto-track listener, as EGProvider
 * does for the core library.
 */
class EGAnalyticsProvider : InternalInheritProvider() {
    override fun onCreate(): Boolean {
        try {
            // requireNotNull throws when context is null. That and any other failure during
            // initialization are caught and logged, and onCreate still returns true.
            EgAnalyticsSdkCore.sdkInitialize(requireNotNull(context)) {
                EgAnalyticsSdkCore.getApplication().registerActivityLifecycleCallbacks(EGActivityLifecycleListener)
            }
        } catch (e: Exception) {
            Log.i("EGAnalyticsProvider", "Failed to auto initialize the EGAnalytics", e)
        }
        return true
    }
}
