/*
 * Sends leitingShare calls through the game's script bridge and covers three outcomes. An image
 * served by the StandInServer opens a chooser and answers status 1. An image the server does not
 * serve answers status 2 and opens no sheet. Data that is not JSON also answers status 2, and its
 * failure report has an errMsg that contains assets.example. Intents that leave the app are read
 * from device.outside, script answers from scriptCalls, and share reports (moduleName 6) from the
 * server.
 */
package com.zennetra.union.sdk.plugin.social.system

import android.content.Intent
import android.net.Uri
import java.io.File
import host.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import testutil.scriptCalls
import testutil.startGame
import testutil.waitUntil

@RunWith(AppRunner::class)
class ShareTest {
    private val server = StandInServer.start(18765)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    /**
     * Builds the bridge payload, where params is itself a JSON string with escaped inner quotes.
     * title and image go in unescaped, so they must not contain quotes or backslashes.
     */
    private fun shareData(title: String, image: String) =
        """{"params":"{\"title\":\"$title\",\"photoUri\":\"$image\"}"}"""

    @Test
    fun sharingAServedImageOpensTheShareSheetAndAnswersStatus1() {
        val device = startGame()
        device.js("leitingShare", shareData("Beat my score", "http://127.0.0.1:18765/images/level.png"))

        waitUntil(30_000) { scriptCalls("leitingShare").isNotEmpty() }
        assertEquals(listOf("""{"status":"1"}"""), scriptCalls("leitingShare"))
        // single fails unless exactly one chooser intent left the app.
        val chooser = device.outside.single { it.action == Intent.ACTION_CHOOSER }
        assertEquals("Beat my score", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image is handed out as a content URI through the app's file provider, not as the
        // http URL.
        assertEquals("content", image.scheme)
        assertEquals("com.braretec.sheepmatch.joyoshare.fileprovider", image.authority)
        // The downloaded copy sits in the app's cache dir under the URI's last path segment, and
        // its length in bytes must equal the served image's.
        assertEquals(79L, File(app.cacheDir, image.lastPathSegment!!).length())
        assertEquals("Beat my score", send.getStringExtra(Intent.EXTRA_TEXT))
        // Waits for both share reports, then sorts their event types so that arrival order does
        // not matter.
        waitUntil(30_000) { server.reports().count { it["moduleName"] == "6" } == 2 }
        assertEquals(listOf("60001", "60003"), server.reports().filter { it["moduleName"] == "6" }.mapNotNull { it["eventType"] }.sorted())
    }

    @Test
    fun anImageThatFailsAnswersStatus2AndReportsTheFailure() {
        val device = startGame()
        device.js("leitingShare", shareData("t", "http://127.0.0.1:18765/images/level.png"))
        // The first share must answer before the second is sent, so each answer can be told apart
        // by its position.
        waitUntil(30_000) { scriptCalls("leitingShare").isNotEmpty() }
        // A later share whose image is not served opens no sheet with the earlier image.
        device.js("leitingShare", shareData("t", "http://127.0.0.1:18765/missing.png"))

        waitUntil(30_000) { scriptCalls("leitingShare").size == 2 }
        assertEquals("""{"status":"2"}""", scriptCalls("leitingShare")[1])
        // Only the first share's chooser exists; the failed share added none.
        assertEquals(1, device.outside.count { it.action == Intent.ACTION_CHOOSER })
        waitUntil(30_000) { server.reports().any { it["eventType"] == "60004" } }
        // The failure report carries errCode 1002, and single fails if more than one such report
        // arrived.
        assertEquals("1002", server.reports().single { it["eventType"] == "60004" }["errCode"])
    }

    @Test
    fun unparseableDataFallsBackToTheDefaultImage() {
        // The data is not JSON at all, so the share falls back to a default image, and the load of
        // that image fails.
        startGame().js("leitingShare", "not json")

        waitUntil(30_000) { scriptCalls("leitingShare").isNotEmpty() }
        assertEquals("""{"status":"2"}""", scriptCalls("leitingShare").single())
        waitUntil(30_000) { server.reports().any { it["eventType"] == "60004" } }
        // assets.example is in no payload here, so it can only come from the fallback image.
        assertTrue(server.reports().single { it["eventType"] == "60004" }["errMsg"]!!.contains("assets.example"))
    }
}
