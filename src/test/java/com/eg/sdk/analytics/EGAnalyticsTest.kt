/*
 * Runs the analytics SDK end to end against a local HTTP server and checks the reports it
 * receives, each read as a map of form fields. Each test turns auto-tracking on and builds an
 * activity before calling init, so an app-start event exists before the SDK knows where to send
 * it. Init then points the SDK at the server, and the test waits until both the queued and the new
 * events arrive.
 */
package com.eg.sdk.analytics

import android.app.Activity
import com.eg.sdk.analytics.events.AutoTrackEventCode
import com.eg.sdk.analytics.events.EGEvent
import com.eg.sdk.analytics.events.EventTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.AppRunner
import standin.StandInServer
import testutil.waitUntil

@RunWith(AppRunner::class)
class EGAnalyticsTest {
    /**
     * Port 0 lets the system pick a free port, so every URL below reads it back through
     * server.port().
     */
    private val server = StandInServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun sendPostsTheEventAndTheQueuedAppStart() {
        // Auto-tracking must be switched on before the first activity starts, or the app start is
        // not recorded at all.
        EGAnalyticsSdk.autoTrack(EGAnalyticsSdk.ALL_AUTO_TRACK_EVENTS)
        // The activity starts before init, so the APP_START event has to wait in a queue until the
        // SDK has a server URL.
        Robolectric.buildActivity(Activity::class.java).setup()
        EGAnalyticsSdk.init(EGAnalyticsConfig("app-1", 3, "http://127.0.0.1:${server.port()}"))

        EGEvent.create(10001).addParameter("level", 7).send()

        // The wait does not assume the two reports arrive in any order.
        waitUntil { server.reports().map { it["eventType"] }.containsAll(listOf("10001", "${AutoTrackEventCode.APP_START}")) }
        val event = server.reports().first { it["eventType"] == "10001" }
        // Every field arrives as a string, so level 7 reads back as "7" and channel 3 reads back
        // as "3".
        assertEquals("7", event["level"])
        assertEquals("app-1", event["appId"])
        assertEquals("3", event["channel"])
        // The package name and app version come from the app under test, not from the config.
        assertEquals("com.braretec.sheepmatch", event["packageName"])
        assertEquals("1.25.1", event["appVersion"])
    }

    @Test
    fun autoTrackedEventsCarryTheRequestTimeAndScreensAfterInitAreSent() {
        // The null entry is passed on purpose, and the test expects setup to go on despite it.
        EventTracker.setAutoTrackEvents(listOf(null, AutoTrackEvent.APP_START, AutoTrackEvent.APP_VIEW_SCREEN))
        Robolectric.buildActivity(Activity::class.java).setup()
        EGAnalyticsSdk.init(EGAnalyticsConfig("app-1", 3, "http://127.0.0.1:${server.port()}"))

        waitUntil { server.reports().any { it["eventType"] == "${AutoTrackEventCode.APP_START}" } }
        val start = server.reports().first { it["eventType"] == "${AutoTrackEventCode.APP_START}" }
        assertNotNull(start["eventTime"])
        assertNotNull(start["requestTime"])

        Robolectric.buildActivity(Activity::class.java).setup()
        // The count of 2 covers one screen recorded before init and one from the activity built
        // after it.
        waitUntil { server.reports().count { it["eventType"] == "${AutoTrackEventCode.APP_VIEW_SCREEN}" } == 2 }
    }

    @Test
    fun emptyAppIdIsRefused() {
        // The config constructor rejects an empty app id before anything is sent.
        assertThrows(IllegalArgumentException::class.java) { EGAnalyticsConfig("", 1, "http://127.0.0.1/") }
    }
}
