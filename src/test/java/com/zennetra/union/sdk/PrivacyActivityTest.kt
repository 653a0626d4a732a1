/*
 * Launches the app on a fresh test device and checks the privacy screen that comes before the
 * game. Agreeing stores PrivacyActivity.KEY_AGREED and opens AppActivity. Refusing asks again
 * before exiting, and having no network leaves only an exit dialog. The web view client hides the
 * agree button only while a main-frame page has failed.
 */
package com.zennetra.union.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zennetra.union.sdk.internal.common.Preferences
import host.AppRunner
import host.Device
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import testutil.forbidExit

@RunWith(AppRunner::class)
class PrivacyActivityTest {
    private val server = StandInServer.start(18765)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        // Clearing any security manager left by forbidExit keeps it from affecting later tests.
        System.setSecurityManager(null)
        server.stop()
    }

    private fun webView(device: Device) = device.top()!!.findViewById<WebView>(app.resources.getIdentifier("joyo_union_privacy_web_view", "id", app.packageName))

    @Test
    fun agreeingStoresConsentOpensTheGameAndTheNextStartGoesStraightThere() {
        val device = Device().launch()
        assertTrue(device.top() is PrivacyActivity)
        // The web view first loads the summary string resource as its URL, and the agree button
        // stays off screen until the page finishes.
        assertEquals(app.getString(R.string.joyo_union_privacy_summary), shadowOf(webView(device)).lastLoadedUrl)
        assertFalse(device.screen().contains("joyo_union_privacy_agree"))

        device.page().tap("joyo_union_privacy_agree")

        assertTrue(device.top() is AppActivity)
        assertTrue(Preferences.getBoolean(app, PrivacyActivity.KEY_AGREED))
        // A second launch skips the privacy screen because the stored consent is read at start.
        assertTrue(Device().launch().top() is AppActivity)
    }

    @Test
    fun refusingAsksAgainAndExitingEndsTheProcess() {
        // The first refusal only opens a confirm dialog. Choosing to think again dismisses it and
        // stays on the privacy screen.
        val device = Device().launch().page().tap("joyo_union_privacy_refuse")
        assertNotNull(device.dialog())
        device.tap(app.getString(R.string.joyo_union_think_twice))
        assertNull(device.dialog())
        assertTrue(device.top() is PrivacyActivity)

        device.tap("joyo_union_privacy_refuse")
        // Choosing exit after the second refusal ends the process with status 0, and no consent is
        // stored.
        val exit = forbidExit { device.tap(app.getString(R.string.joyo_union_want_exit)) }
        assertEquals("exit 0", exit)
        assertFalse(Preferences.getBoolean(app, PrivacyActivity.KEY_AGREED))
    }

    @Test
    fun withoutNetworkOnlyTheExitDialogShows() {
        // With a null active network, the launch shows the no-network tip, whose exit button ends
        // the process.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val device = Device().launch()
        assertTrue(device.screen().contains(app.getString(R.string.joyo_union_tip_no_network)))
        assertEquals("exit 0", forbidExit { device.tap(app.getString(R.string.joyo_union_exit)) })
    }

    /**
     * Hand-built request and error objects let the test call the client's onReceivedError
     * directly, as the web view would on a failed load.
     */
    private fun failed(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private val unreachable = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }

    @Test
    fun aMissingImageLeavesTheButtonsAndAFailedLinkHidesThemOnlyUntilTheNextPage() {
        val device = Device().launch()
        val web = webView(device)
        val client = shadowOf(web).webViewClient
        val summary = shadowOf(web).lastLoadedUrl
        client.onPageStarted(web, summary, null)
        // A failed subresource, not the main frame, leaves the buttons shown once the page
        // finishes.
        client.onReceivedError(web, failed("http://127.0.0.1:18765/logo.png", false), unreachable)
        client.onPageFinished(web, summary)
        assertTrue(device.screen().contains("joyo_union_privacy_agree"))

        client.onPageStarted(web, "http://127.0.0.1:18765/terms", null)
        // A failed main-frame load hides the buttons for that page.
        client.onReceivedError(web, failed("http://127.0.0.1:18765/terms", true), unreachable)
        client.onPageFinished(web, "http://127.0.0.1:18765/terms")
        assertFalse(device.screen().contains("joyo_union_privacy_agree"))

        // Loading the next page brings the buttons back, so agreeing still works.
        device.page().tap("joyo_union_privacy_agree")
        assertTrue(device.top() is AppActivity)
    }
}
