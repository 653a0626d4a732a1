/*
 * Entry point for sending analytics events. init configures the analytics SDK and turns on all of
 * its automatic event collection. The track overloads build an event from a code, a reason and
 * optional parameter maps, then send it. The shorter overloads pass null for the maps they lack,
 * and all of them end in the four-argument form.
 */
package com.zennetra.union.sdk.tracker

import com.eg.sdk.analytics.EGAnalyticsConfig
import com.eg.sdk.analytics.EGAnalyticsSdk
import com.eg.sdk.analytics.events.EGEvent

object EGTracker {

    @JvmStatic
    fun init(appId: String, channel: Int, serverUrl: String) {
        println("appId = $appId, channel = $channel, serverUrl = $serverUrl")
        // 决定是否自动采集特定事件
        EGAnalyticsSdk.autoTrack(EGAnalyticsSdk.ALL_AUTO_TRACK_EVENTS)
        // Values are passed to EGAnalyticsConfig in the order appId, channel, serverUrl.
        val egAnalyticsConfig = EGAnalyticsConfig(appId, channel, serverUrl)
        EGAnalyticsSdk.init(egAnalyticsConfig)
    }

    @JvmStatic
    fun track(event: EGEvent) {
        event.send()
    }

    @JvmStatic
    fun track(
        eventCode: Int,
        reason: String
    ) {
        // Both maps are null, so the event carries only its code and reason.
        track(
            eventCode,
            reason,
            null,
            null
        )
    }

    @JvmStatic
    fun track(
        eventCode: Int,
        reason: String,
        apiParameters: Map<String, Any>?
    ) {
        track(
            eventCode,
            reason,
            null,
            apiParameters
        )
    }

    @JvmStatic
    fun track(
        eventCode: Int,
        reason: String,
        parameters: Map<String, Any>?,
        apiParameters: Map<String, Any>?
    ) {
        // Every track path builds its event through createEvent, so EGEvent.create is the one
        // place events are made.
        val event = createEvent(eventCode)
        event.let {
            // A null map is skipped rather than added, and the reason is set after both maps.
            parameters?.let { parameter -> event.addParameters(parameter) }
            apiParameters?.let { apiParameter -> event.addApiParameters(apiParameter) }
            event.withReason(reason)
        }
        track(event)
    }

    @JvmStatic
    fun createEvent(eventCode: Int): EGEvent {
        return EGEvent.create(eventCode)
    }
}
