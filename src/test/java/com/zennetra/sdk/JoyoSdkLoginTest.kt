package com.zennetra.sdk

import android.widget.Button
import android.widget.CheckBox
import host.AppRunner
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.AccountEndpoints
import standin.StandInServer
import testutil.findText
import testutil.waitUntil

@RunWith(AppRunner::class)
class JoyoSdkLoginTest {
    private val server = StandInServer.start(18765)
    private val game = Game().apply { init() }

    @After
    fun stop() = server.stop()

    @Test
    fun phoneAndSmsCodeLogIn() {
        val phone = "13800138000"
        AccountEndpoints.addUser(phone, "张三", ADULT_ID)
        JoyoSdk.get().login(game.activity)
        val screen = game.openedScreen()
        screen.type("joyo_et_phone_num", "1380013800")
        screen.tap("joyo_btn_login_or_register")
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        screen.type("joyo_et_phone_num", phone)
        screen.tap("joyo_btn_login_or_register")
        assertEquals("请先阅读并勾选同意用户协议、隐私政策和儿童隐私保护指引", ShadowToast.getTextOfLatestToast())

        (screen.view("joyo_cb_agreement") as CheckBox).isChecked = true
        screen.tap("joyo_btn_login_or_register")
        waitUntil { screen.view("joyo_btn_count_down") != null }
        val countDown = screen.view("joyo_btn_count_down") as Button
        assertFalse(countDown.isEnabled)
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertTrue(countDown.isEnabled)
        val firstCode = AccountEndpoints.lastSmsCode(phone)
        countDown.performClick()
        waitUntil { !countDown.isEnabled && AccountEndpoints.lastSmsCode(phone) != firstCode }

        val code = AccountEndpoints.lastSmsCode(phone)
        screen.type("joyo_et_verify_code", if (code == "000000") "111111" else "000000")
        waitUntil { ShadowToast.getTextOfLatestToast().orEmpty().endsWith("[11003]") }
        screen.type("joyo_et_verify_code", code)
        waitUntil { game.loginResults().isNotEmpty() }

        val (_, result, message) = game.loginResults().single()
        assertEquals(2, result)
        assertTrue(JSONObject(message).getString("loginCode").isNotEmpty())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aUserWithoutRealNameChecksOneBeforeTheLogin() {
        val screen = game.loginByCode("13900139000")
        waitUntil { screen.view("joyo_et_id_code") != null }
        screen.type("joyo_et_real_name", "李四")
        screen.type("joyo_et_id_code", "110101199003071234")
        screen.tap("joyo_btn_confirm")
        waitUntil { ShadowToast.getTextOfLatestToast().orEmpty().endsWith("[11007]") }
        assertTrue(game.loginResults().isEmpty())

        screen.type("joyo_et_id_code", ADULT_ID)
        screen.tap("joyo_btn_confirm")
        waitUntil { game.loginResults().isNotEmpty() }
        assertEquals(2, game.loginResults().single().second)
        assertFalse(JSONObject(game.loginResults().single().third).optString("loginCode").isEmpty())
    }

    @Test
    fun aStoredSessionLogsInBehindTheWelcomeBannerUnlessTheUserSwitches() {
        val phone = "13700137000"
        AccountEndpoints.addUser(phone, "王五", ADULT_ID)
        game.loginByCode(phone)
        waitUntil { game.loginResults().isNotEmpty() }
        val first = JSONObject(game.loginResults().single().third)

        JoyoSdk.get().login(game.activity)
        assertNull(shadowOf(game.activity).nextStartedActivity)
        assertNotNull(ShadowDialog.getLatestDialog().findText("欢迎回来"))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitUntil { game.loginResults().size == 2 }
        val second = JSONObject(game.loginResults().last().third)
        assertEquals(2, game.loginResults().last().second)
        assertEquals(first.getString("sessionCode"), second.getString("sessionCode"))
        assertNotEquals(first.getString("loginCode"), second.getString("loginCode"))

        JoyoSdk.get().login(game.activity)
        ShadowDialog.getLatestDialog().findText("切换账号")!!.performClick()
        assertEquals(JoyoSdkActivity.Entrance.LOGIN, shadowOf(game.activity).nextStartedActivity.getIntExtra(JoyoSdkActivity.KEY_ENTRANCE, 0))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(2, game.loginResults().size)
    }
}
