/*
 * Exercises bridge calls made from the game's script. Each of the three agreement methods opens
 * WebViewActivity on the page named in its string resource, and Back returns to AppActivity. The
 * web view's own back button steps back through page history instead of closing when there is
 * history. Device info and app version calls answer the script, while a call with an empty method
 * name sends nothing back. Growth of Cocos2dxJavascriptJavaBridge.evaluated() shows how many
 * scripts the engine was sent.
 */
package org.cocos2dx.javascript.joyo

import android.provider.Settings
import android.webkit.WebView
import com.zennetra.union.sdk.R
import com.zennetra.union.sdk.WebViewActivity
import host.AppRunner
import host.Device
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import testutil.scriptCalls
import testutil.startGame
import testutil.waitUntil

@RunWith(AppRunner::class)
class BridgeTest {
    private val server = StandInServer.start(18765)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    /**
     * Finds the web view by resource name through getIdentifier and asks Robolectric's shadow for
     * the last URL loaded; !! fails if the top activity has no such view.
     */
    private fun shownUrl(device: Device): String {
        val web = device.top()!!.findViewById<WebView>(app.resources.getIdentifier("joyo_union_web_view", "id", app.packageName))!!
        return shadowOf(web).lastLoadedUrl
    }

    @Test
    fun agreementsOpenTheirPagesAndBackStepsThenCloses() {
        val device = startGame()
        for ((method, page) in listOf("showPrivacy" to R.string.joyo_union_privacy_protocol,
                "showLicense" to R.string.joyo_union_user_agreement,
                "showChildrenPrivacy" to R.string.joyo_union_privacy_policy_child_guide)) {
            device.js(method).page()
            assertTrue(device.top() is WebViewActivity)
            assertEquals(app.getString(page), shownUrl(device))
            device.back()
            assertTrue(device.top() is AppActivity)
        }

        device.js("showPrivacy").page()
        val web = device.top()!!.findViewById<WebView>(app.resources.getIdentifier("joyo_union_web_view", "id", app.packageName))!!
        // Loading a second page gives the web view history, so the back button must go back one
        // page rather than finish the activity.
        web.loadUrl(app.getString(R.string.joyo_union_user_agreement))
        device.page().tap("joyo_iv_union_web_view_back")
        assertTrue(device.top() is WebViewActivity)
        // goBackInvocations counts goBack calls on the shadow, so exactly one shows that the tap
        // stepped back.
        assertEquals(1, shadowOf(web).goBackInvocations)
    }

    @Test
    fun deviceInfoAndAppVersionAnswerAndAnEmptyMethodIsDropped() {
        // The Android id is written before startGame, and the device info answer must report it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val device = startGame()
        // Counts the scripts sent so far; the last check then shows that only the two named calls
        // were answered and the empty one was dropped.
        val before = Cocos2dxJavascriptJavaBridge.evaluated().size
        device.js("")
        device.js("leitingGetDeviceInfo").js("getAppVersion")

        // Waits only for getAppVersion, the later of the two calls.
        waitUntil { scriptCalls("getAppVersion").isNotEmpty() }
        assertEquals(listOf("""{"androidId":"a1b2c3"}"""), scriptCalls("leitingGetDeviceInfo"))
        assertEquals(listOf("""{"appVersion":"1.25.1"}"""), scriptCalls("getAppVersion"))
        assertEquals(before + 2, Cocos2dxJavascriptJavaBridge.evaluated().size)
    }
}
