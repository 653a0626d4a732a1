/*
 * Constant SDK identity values; Parameters sends VERSION, SDK_NAME and OS_TYPE.
 */
package com.eg.sdk.analytics

object EGAnalyticsSdkVersion {
    const val VERSION = "1.0.4"
    const val SDK_NAME = "EGAnalyticsSDK"
    const val OS_TYPE = 2
    const val DEBUG = false
}
