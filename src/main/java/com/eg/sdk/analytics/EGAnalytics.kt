/*
 * Holds the analytics config, the account id and a named preference store. Parameters uses that
 * store to persist the android id and device id. getConfig() returns null until init has run.
 */
package com.eg.sdk.analytics

import com.eg.core.preferences.Preferences
import com.eg.sdk.analytics.events.EventTracker

object EGAnalytics {

    /** sp文件名 */
    private const val PREFERENCES_NAME="com.eg.sdk.analytics.track.preferences"
    /** android id key */
    const val ANDROID_ID_KEY = "com.eg.sdk.analytics.track.android_id"
    /** 设备id key */
    const val DEVICE_ID_KEY = "com.eg.sdk.analytics.track.device_id"

    /**首次安装上报事件key */
    const val APP_INSTALL_KEY = "com.eg.sdk.analytics.track.app_install"


    /**
     * readAndroidId and deviceId in Parameters keep their cached ids in this store.
     */
    internal val preferences: Preferences = Preferences.with(PREFERENCES_NAME)
    private var egConfig: EGAnalyticsConfig? = null
    private var accountId: String? = null

    @JvmStatic
    internal fun init(config: EGAnalyticsConfig){
        // The config is stored before EventTracker.trackBackEvent() is called.
        egConfig = config
        EventTracker.trackBackEvent()
    }

    @JvmStatic
    fun getConfig():EGAnalyticsConfig? = egConfig

    /** 登录调用，需要每次登录时都调用 */
    @JvmStatic
    fun login(accountId:String){
        this.accountId = accountId
    }
}
