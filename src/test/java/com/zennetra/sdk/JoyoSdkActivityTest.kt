/*
 * Exercises navigation and links inside the SDK's login activity. Back steps from the code screen
 * to the phone screen within the same activity, and a second back cancels the login with status 2.
 * The real-name screen opened on its own reports code 40001 when it is backed out of. Each link in
 * the agreement text loads the page named by its string resource.
 */
package com.zennetra.sdk

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import android.view.View
import com.zennetra.core.basics.android.ResourceHelper
import com.zennetra.union.sdk.JYEasySdk
import host.AppRunner
import org.cocos2dx.javascript.AppActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import testutil.scriptCalls

@RunWith(AppRunner::class)
class JoyoSdkActivityTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    @Test
    fun backFromTheCodeScreenReturnsToTheLoginScreenAndBackThereCancelsTheLogin() {
        val device = startInitializedGame().openCodeScreen("13500135000")
        // The code screen replaces the phone field within the same activity.
        assertNull(device.shown("joyo_et_phone_num"))

        device.back()
        assertTrue(device.shown("joyo_et_phone_num") != null)
        assertNull(device.shown("joyo_et_verify_code"))
        // Back swaps screens inside JoyoSdkActivity and does not finish it.
        assertTrue(device.top() is JoyoSdkActivity)

        device.back()
        assertTrue(device.top() is AppActivity)
        // Status "2" is the same cancel answer that closing the login screen gives.
        assertEquals(listOf("""{"status":"2"}"""), scriptCalls("leitingLoginErr"))
        // The channel's answer to a cancelled login, as the bridge hears it: 1001, not a failure.
        val answers = mutableListOf<Int>()
        // A login started through the JYEasySdk bridge opens the login screen, and the settle and
        // back below cancel it.
        JYEasySdk.defaultSdk().login { status, _ -> answers += status }
        device.settle().back()
        assertEquals(listOf(1001), answers)
    }

    @Test
    fun theRealNameScreenOpenedOnItsOwnGoesBackToTheLoginScreen() {
        val results = mutableListOf<String>()
        JoyoSdk.get().registerCallback { _, _, message -> results += message }
        // REAL_AUTH opens the activity straight on the real-name screen, with no login screen
        // before it.
        val intent = Intent().putExtra(JoyoSdkActivity.KEY_ENTRANCE, JoyoSdkActivity.Entrance.REAL_AUTH)
        val screen = Robolectric.buildActivity(JoyoSdkActivity::class.java, intent).setup().get()
        screen.findViewById<View>(ResourceHelper.getViewId("joyo_iv_back"))!!.performClick()
        // The screen swap is posted to the main looper, so it has to run before the back press.
        ShadowLooper.idleMainLooper()
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        // single() requires exactly one callback: no extra answer comes from the back icon.
        assertEquals(40001, JSONObject(results.single()).getInt("code"))
    }

    @Test
    fun theAgreementLinksOfTheLoginScreenOpenTheirPages() {
        val device = startInitializedGame().js("leitingLogin")
        // The agreement checkbox label carries its links as ClickableSpans.
        val text = (device.shown("joyo_cb_agreement") as TextView).text as Spanned
        val app = RuntimeEnvironment.getApplication()
        val pages = text.getSpans(0, text.length, ClickableSpan::class.java).map { link ->
            link.onClick(device.shown("joyo_cb_agreement")!!)
            // Each link opens a dialog with a WebView, and the URL it last loaded is the page that
            // was opened.
            shadowOf(device.dialog()!!.findViewById<WebView>(ResourceHelper.getViewId("joyo_web_view"))).lastLoadedUrl
        }
        // The links appear in the same order as these three string resources.
        assertEquals(listOf("joyo_union_user_agreement", "joyo_union_privacy_protocol", "joyo_union_privacy_policy_child_guide")
            .map { app.getString(app.resources.getIdentifier(it, "string", app.packageName)) }, pages)
    }
}
