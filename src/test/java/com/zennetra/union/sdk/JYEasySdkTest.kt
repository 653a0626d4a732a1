/*
 * Starts the game against a local server and checks three parts of JYEasySdk. extendApi actions
 * are carried out through system services. Activity lifecycle events reach an attached channel
 * while Sdk's config tracks the current activity. Reporter and tracker events arrive at the report
 * endpoint keyed by eventType.
 */
package com.zennetra.union.sdk

import android.content.ClipboardManager
import android.content.Context
import android.os.Vibrator
import com.zennetra.union.sdk.internal.Sdk
import com.zennetra.union.sdk.internal.extend.ApiAvailable
import com.zennetra.union.sdk.internal.lifecycle.LifecycleManager
import com.zennetra.union.sdk.internal.report.JReportEnums
import com.zennetra.union.sdk.internal.report.JReporter
import com.zennetra.union.sdk.plugin.IChannel
import com.zennetra.union.sdk.tracker.EGTracker
import host.AppRunner
import java.lang.reflect.Proxy
import org.cocos2dx.javascript.AppActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import testutil.startGame
import testutil.waitUntil

@RunWith(AppRunner::class)
class JYEasySdkTest {
    private val server = StandInServer.start(18765)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun extendApisVibrateAndCopyAndAreKnownByName() {
        startGame()
        // Api codes take string parameters: milliseconds for a single vibration and text for the
        // clipboard.
        JYEasySdk.defaultSdk().extendApi(ApiAvailable.Api.VIBRATE.code, mapOf("milliseconds" to "300"), null)
        JYEasySdk.defaultSdk().extendApi(ApiAvailable.Api.COPY_TO_CLIPBOARD.code, mapOf("text" to "user-42"), null)

        assertEquals(300L, shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)
        assertEquals("user-42", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        // isApiAvailable looks an api up by its name and answers false for a name it does not
        // know.
        assertTrue(JYEasySdk.defaultSdk().isApiAvailable("copyToClipboard"))
        assertTrue(JYEasySdk.defaultSdk().isApiAvailable("showLicense"))
        assertFalse(JYEasySdk.defaultSdk().isApiAvailable("fly"))
        // A pattern without a repeat plays once.
        JYEasySdk.defaultSdk().extendApi(ApiAvailable.Api.VIBRATE.code, mapOf("pattern" to "0,200,100,200"), null)
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        // The comma-separated pattern is parsed into longs in the same order.
        assertEquals(listOf(0L, 200L, 100L, 200L), vibrator.pattern.toList())
        assertEquals(-1, vibrator.repeat)
    }

    @Test
    fun activityEventsReachTheChannelAndTheCurrentActivityFollowsTheScreens() {
        val events = mutableListOf<String>()
        // A dynamic proxy implements IChannel and logs only the three lifecycle calls, each with
        // its activity's class name. Every other method returns null.
        val channel = Proxy.newProxyInstance(IChannel::class.java.classLoader, arrayOf(IChannel::class.java)) { _, method, args ->
            if (method.name in setOf("onCreate", "onResume", "onPause")) events += "${method.name}:${args[0].javaClass.simpleName}"
            // equals must return a Boolean, since a null for a primitive return makes the proxy
            // call throw. false keeps the proxy unequal to everything, itself included.
            if (method.name == "equals") false else null
        } as IChannel
        // The channel is attached before the game starts so that it also sees the first
        // activities' onCreate.
        LifecycleManager.get().attach(channel)

        val device = startGame()
        assertTrue(Sdk.defaultConfig().currentActivity is AppActivity)
        // showLicense opens WebViewActivity, which becomes both the current and the top activity.
        // Going back returns the current activity to AppActivity.
        device.js("showLicense")
        assertTrue(Sdk.defaultConfig().currentActivity is WebViewActivity)
        assertSame(device.top(), Sdk.defaultConfig().topActivity)
        device.back()
        assertTrue(Sdk.defaultConfig().currentActivity is AppActivity)

        // containsAll allows other events in between. The last event must be AppActivity resuming
        // after the license screen closes.
        assertTrue(events.containsAll(listOf("onCreate:PrivacyActivity", "onCreate:AppActivity", "onResume:AppActivity",
                "onPause:AppActivity", "onResume:WebViewActivity", "onPause:WebViewActivity")))
        assertEquals("onResume:AppActivity", events.last())
    }

    @Test
    fun reporterAndTrackerEventsReachTheReportEndpoint() {
        startGame()
        // initReport with INIT_NOTIFY_GAME reaches the endpoint as eventType 10004 with its text
        // as reason. EGTracker.track sends its number, here 40001, as the eventType.
        JReporter.get().initReport(JReportEnums.EventType.INIT_NOTIFY_GAME, "game told")
        EGTracker.track(40001, "game login start")
        // A JSON report without an eventType is dropped; one with module and eventType is sent.
        JReporter.get().report(JSONObject().put("module", 6))
        JReporter.get().report(JSONObject().put("module", 6).put("eventType", 60002))

        // Reports are sent asynchronously and eventType arrives as a string, so the wait compares
        // strings.
        waitUntil { listOf("10004", "40001", "60002").all { type -> server.reports().any { it["eventType"] == type } } }
        assertEquals("game told", server.reports().first { it["eventType"] == "10004" }["reason"])
        // Reports carry the same sdkName common parameter as other requests.
        assertEquals("joyo_android_union", server.reports().first { it["eventType"] == "10004" }["sdkName"])
    }
}
