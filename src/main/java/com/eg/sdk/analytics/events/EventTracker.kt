package com.eg.sdk.analytics.events

import com.eg.core.internal.AutoCloseScope
import com.eg.core.log.EGLogger
import com.eg.core.network.response.Response
import com.eg.sdk.analytics.AutoTrackEvent
import com.eg.sdk.analytics.EGAnalytics
import com.eg.sdk.analytics.api.Api
import kotlinx.coroutines.Dispatchers

object EventTracker {
    /**
     * Auto-tracked events whose code is not in this set are never sent. It is replaced, not
     * changed, when events are added, so a loop over it on another thread is not disturbed.
     */
    @Volatile
    internal var autoTrackEvents: HashSet<AutoTrackEvent> = hashSetOf()
    internal val pendingAutoTrackEvents: MutableList<EGEvent> = mutableListOf()
    internal fun addAutoTrackEvent(event: EGEvent) {
        synchronized(pendingAutoTrackEvents) { pendingAutoTrackEvents.add(event) }
        // Once init has drained the queue, later events are sent at once.
        if (EGAnalytics.getConfig() != null) trackBackEvent()
    }

    fun trackBackEvent() {
        AutoCloseScope(Dispatchers.Default).launch {
            // The queue is taken and cleared under its lock, so an event added meanwhile waits
            // for the next drain instead of being cleared unsent.
            val events = synchronized(pendingAutoTrackEvents) { pendingAutoTrackEvents.toList().also { pendingAutoTrackEvents.clear() } }
            val i = events.iterator()
            while (i.hasNext()) {
                val event = i.next()
                // An event is sent once for each matching entry; events that match nothing are
                // dropped.
                if (autoTrackEvents.isNotEmpty()) {
                    for (autoTrackEvent in autoTrackEvents) {
                        if (autoTrackEvent.code == event.eventType.eventCode) {
                            event.send()
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun setAutoTrackEvents(events: List<AutoTrackEvent?>?) {
        if (events != null) {
            // Adds to the existing set, so earlier entries stay; null entries are skipped.
            autoTrackEvents = HashSet(autoTrackEvents).apply { addAll(events.filterNotNull()) }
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
