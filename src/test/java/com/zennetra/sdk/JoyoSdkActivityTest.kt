package com.zennetra.sdk

import android.content.Intent
import android.view.View
import com.zennetra.core.basics.android.ResourceHelper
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
        assertNull(device.shown("joyo_et_phone_num"))

        device.back()
        assertTrue(device.shown("joyo_et_phone_num") != null)
        assertNull(device.shown("joyo_et_verify_code"))
        assertTrue(device.top() is JoyoSdkActivity)

        device.back()
        assertTrue(device.top() is AppActivity)
        assertEquals(listOf("""{"status":"2"}"""), scriptCalls("leitingLoginErr"))
    }

    @Test
    fun theRealNameScreenOpenedOnItsOwnGoesBackToTheLoginScreen() {
        val results = mutableListOf<String>()
        JoyoSdk.get().registerCallback { _, _, message -> results += message }
        val intent = Intent().putExtra(JoyoSdkActivity.KEY_ENTRANCE, JoyoSdkActivity.Entrance.REAL_AUTH)
        val screen = Robolectric.buildActivity(JoyoSdkActivity::class.java, intent).setup().get()
        screen.findViewById<View>(ResourceHelper.getViewId("joyo_iv_back"))!!.performClick()
        ShadowLooper.idleMainLooper()
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(40001, JSONObject(results.single()).getInt("code"))
    }
}
