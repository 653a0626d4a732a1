/*
 * Public entry point to the analytics SDK. init stores the config, and autoTrack hands the chosen
 * event list to EventTracker. trackEvent checks that a config exists before passing the event on,
 * and login records the account id.
 */
package com.eg.sdk.analytics

import com.eg.core.internal.Validator
import com.eg.sdk.analytics.events.EGEvent
import com.eg.sdk.analytics.events.EventTracker

object EGAnalyticsSdk {



    /**
     * 初始化SDK
     */
    @JvmStatic
    fun init(analyticsConfig: EGAnalyticsConfig){
        Validator.requireSdkInitialized(true," The argument EGAnalyticsConfig in EGAnalyticsSdk.init(EGAnalyticsConfig) is null, please check your configuration.")
        EGAnalytics.init(analyticsConfig)
    }

    /**
     * 自动上报
     * @param autoTrackEvents 外部指定自动上报事件，[ALL_AUTO_TRACK_EVENTS] 全部上报，[null] 不上报, [autoTrackEvents] 自定义上报
     */
    @JvmStatic
    fun autoTrack(autoTrackEvents: List<AutoTrackEvent>? = null){
        EventTracker.setAutoTrackEvents(autoTrackEvents)
    }

    /**
     * 手动上报
     */
    @JvmStatic
    fun trackEvent(event:EGEvent){
        // Fails through Validator when no config has been stored by init, before EventTracker
        // receives the event.
        Validator.requireSdkInitialized(EGAnalytics.getConfig()!=null," The argument EGAnalyticsConfig in EGAnalyticsSdk.init(EGAnalyticsConfig) is null, please check your configuration.")
        EventTracker.trackJob(event)
    }

    /**
     * 登录
     * @param accountId 登录成功时的用户ID
     */
    @JvmStatic
    fun login(accountId:String){
        EGAnalytics.login(accountId)
    }

    /**
     * Holds every AutoTrackEvent constant; passing it to autoTrack enables all four.
     */
    @JvmField
    val ALL_AUTO_TRACK_EVENTS:List<AutoTrackEvent> = listOf(
                AutoTrackEvent.APP_INSTALL, AutoTrackEvent.APP_START, AutoTrackEvent.APP_TO_BACKGROUND, AutoTrackEvent.APP_VIEW_SCREEN)
}
