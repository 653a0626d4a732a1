package com.zennetra.sdk

import android.content.Intent
import android.widget.CheckBox
import host.AppRunner
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import testutil.waitUntil

@RunWith(AppRunner::class)
class JoyoSdkActivityTest {
    private val server = StandInServer.start(18765)
    private val game = Game().apply { init() }

    @After
    fun stop() = server.stop()

    private fun shows(screen: JoyoSdkActivity, idName: String) = screen.view(idName)?.isShown == true

    @Test
    fun backFromTheCodeScreenReturnsToTheLoginScreenAndBackThereCancelsTheLogin() {
        JoyoSdk.get().login(game.activity)
        val screen = game.openedScreen()
        screen.type("joyo_et_phone_num", "13500135000")
        (screen.view("joyo_cb_agreement") as CheckBox).isChecked = true
        screen.tap("joyo_btn_login_or_register")
        waitUntil { shows(screen, "joyo_et_verify_code") }
        assertFalse(shows(screen, "joyo_et_phone_num"))

        screen.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(shows(screen, "joyo_et_phone_num"))
        assertNull(screen.view("joyo_et_verify_code"))
        assertFalse(screen.isFinishing)
        assertTrue(game.loginResults().isEmpty())

        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(2 to 1, game.lastResult())
        assertEquals(40001, JSONObject(game.results.last().third).getInt("code"))
    }

    @Test
    fun theCloseIconCancelsTheLogin() {
        JoyoSdk.get().login(game.activity)
        val screen = game.openedScreen()
        screen.tap("joyo_iv_close")
        assertTrue(screen.isFinishing)
        assertEquals(2 to 1, game.lastResult())
    }

    @Test
    fun theRealNameScreenOpenedOnItsOwnGoesBackToTheLoginScreen() {
        val intent = Intent(game.activity, JoyoSdkActivity::class.java).putExtra(JoyoSdkActivity.KEY_ENTRANCE, JoyoSdkActivity.Entrance.REAL_AUTH)
        val screen = Robolectric.buildActivity(JoyoSdkActivity::class.java, intent).setup().get()
        assertTrue(shows(screen, "joyo_et_id_code"))
        screen.tap("joyo_iv_back")
        ShadowLooper.idleMainLooper()
        assertTrue(shows(screen, "joyo_et_phone_num"))
        assertNull(screen.view("joyo_et_id_code"))
    }
}
