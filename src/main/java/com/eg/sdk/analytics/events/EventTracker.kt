package com.eg.sdk.analytics.events

import com.eg.core.internal.AutoCloseScope
import com.eg.core.log.EGLogger
import com.eg.core.network.response.Response
import com.eg.sdk.analytics.AutoTrackEvent
import com.eg.sdk.analytics.api.Api
import kotlinx.coroutines.Dispatchers

object EventTracker {
    /**
     * Auto-tracked events whose code is not in this set are never sent.
     */
    internal var autoTrackEvents: HashSet<AutoTrackEvent> = hashSetOf()
    internal val pendingAutoTrackEvents: MutableList<EGEvent> = mutableListOf()
    internal fun addAutoTrackEvent(event: EGEvent) {
        pendingAutoTrackEvents.add(event)
    }

    fun trackBackEvent() {
        AutoCloseScope(Dispatchers.Default).launch {
            val i = pendingAutoTrackEvents.iterator()
            while (i.hasNext()) {
                val event = i.next()
                // An event is sent once for each matching entry. The list is cleared after the
                // loop, so events that match nothing are dropped.
                if (autoTrackEvents.isNotEmpty()) {
                    for (autoTrackEvent in autoTrackEvents) {
                        if (autoTrackEvent.code == event.eventType.eventCode) {
                            event.send()
                        }
                    }
                }
            }
            pendingAutoTrackEvents.clear()
        }
    }

    @JvmStatic
    fun setAutoTrackEvents(events: List<AutoTrackEvent?>?) {
        if (events != null) {
            // Adds to the existing set, so earlier entries stay.
            autoTrackEvents.addAll(events as Collection<AutoTrackEvent>)
        }
    }

    @JvmStatic
    fun autoTrackEvent(event: EGEvent) {
        EGLogger.d("EventTracker:autoTrackEvent:${event.assembleParameters()}")
        AutoCloseScope(Dispatchers.IO).launch {
            for (autoTrackEvent in autoTrackEvents) {
                if (autoTrackEvent.code == event.eventType.eventCode) {
                    println("EventTracker:autoTrackEvent:${event.eventType.eventCode}")
                    track(event)
                }
            }
        }
    }

    fun isAutoTrackInstallEvent(): Boolean {
        return autoTrackEvents.any { it.code == AutoTrackEventCode.APP_INSTALL }
    }

    @JvmStatic
    internal fun trackJob(event: EGEvent) {
        EGLogger.d("EventTracker:egTrack:${event.assembleParameters()}")
        AutoCloseScope(Dispatchers.IO).launch {
            track(event)
        }
    }

    @JvmStatic
    suspend fun track(event: EGEvent): Response {
        // This is a suspend call. The callers here run it on Dispatchers.IO.
        val response = Api.egTrack(event)
        EGLogger.d("EventTracker:track:${event.eventType}")
        return response
    }
}
