package com.zennetra.sdk

import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.zennetra.core.basics.android.ResourceHelper
import com.zennetra.core.persistence.db.LoginInfoDbHelper
import host.AppRunner
import host.Device
import java.util.concurrent.TimeUnit
import org.cocos2dx.javascript.AppActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.AccountEndpoints
import standin.StandInServer
import testutil.scriptCalls
import testutil.waitUntil

@RunWith(AppRunner::class)
class JoyoSdkLoginTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    /**
     * Walks the phone login from cancel through validation, code resend and a wrong code to
     * success. The number is checked before the agreement box. A wrong code is refused with a
     * server code before the right one logs in.
     */
    @Test
    fun phoneAndSmsCodeLogIn() {
        val phone = "13800138000"
        AccountEndpoints.addUser(phone, "张三", ADULT_ID)
        val device = startInitializedGame()
        // Closing the login screen cancels the login with status "2".
        device.js("leitingLogin").tap("joyo_iv_close")
        assertEquals(listOf("""{"status":"2"}"""), scriptCalls("leitingLoginErr"))
        assertTrue(device.top() is AppActivity)

        // Ten digits, one short of the valid number, so the app refuses it with a toast before
        // sending anything.
        device.js("leitingLogin").type("joyo_et_phone_num", "1380013800").tap("joyo_btn_login_or_register")
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        device.type("joyo_et_phone_num", phone).tap("joyo_btn_login_or_register")
        // The number is checked first, and the unticked agreement is reported only once the number
        // passes.
        assertEquals("请先阅读并勾选同意用户协议、隐私政策和儿童隐私保护指引", ShadowToast.getTextOfLatestToast())
        device.tap("joyo_cb_agreement").tap("joyo_btn_login_or_register")
        waitUntil { device.shown("joyo_btn_count_down") != null }

        val countDown = device.shown("joyo_btn_count_down") as Button
        // The resend button stays disabled during its countdown, and advancing the looper 60
        // seconds lets the test tap it.
        assertFalse(countDown.isEnabled)
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        val firstCode = AccountEndpoints.lastSmsCode(phone)
        device.tap("joyo_btn_count_down")
        // A resend disables the button again and makes the server issue a new code.
        waitUntil { !countDown.isEnabled && AccountEndpoints.lastSmsCode(phone) != firstCode }
        val code = AccountEndpoints.lastSmsCode(phone)
        // This picks a code that always differs from the real one: "111111" if the real code is
        // "000000", and "000000" otherwise.
        device.type("joyo_et_verify_code", if (code == "000000") "111111" else "000000")
        // The server's error code is appended to the toast in brackets.
        waitUntil { ShadowToast.getTextOfLatestToast().orEmpty().endsWith("[11003]") }
        device.type("joyo_et_verify_code", code)
        waitUntil { scriptCalls("leitingLogin").isNotEmpty() }

        val login = JSONObject(scriptCalls("leitingLogin").single())
        assertEquals("1", login.getString("status"))
        assertTrue(login.getString("token").isNotEmpty())
        assertEquals(2, scriptCalls("leitingGetDeviceInfo").size)
        // settle lets the SDK activity finish, after which the game activity is on top.
        device.settle()
        assertTrue(device.top() is AppActivity)
    }

    @Test
    fun aUserWithoutRealNameChecksOneBeforeTheLogin() {
        // This number was never given to addUser, so it has no real name and the real-name screen
        // follows the code.
        val device = startInitializedGame().loginByCode("13900139000")
        waitUntil { device.shown("joyo_et_id_code") != null }
        // This id number is one digit off ADULT_ID, and the server refuses it with 11007.
        device.type("joyo_et_real_name", "李四").type("joyo_et_id_code", "110101199003071234").tap("joyo_btn_confirm")
        waitUntil { ShadowToast.getTextOfLatestToast().orEmpty().endsWith("[11007]") }
        assertTrue(scriptCalls("leitingLogin").isEmpty())

        device.type("joyo_et_id_code", ADULT_ID).tap("joyo_btn_confirm")
        waitUntil { scriptCalls("leitingLogin").isNotEmpty() }
        assertEquals("1", JSONObject(scriptCalls("leitingLogin").single()).getString("status"))
        // Only after a successful login is the number stored in the local login list.
        assertEquals(listOf("13900139000"), LoginInfoDbHelper.get(RuntimeEnvironment.getApplication()).entries().map { it.mPhoneNum })
    }

    @Test
    fun aStoredSessionLogsInBehindTheWelcomeBannerUnlessTheUserSwitches() {
        val phone = "13700137000"
        AccountEndpoints.addUser(phone, "王五", ADULT_ID)
        val device = startInitializedGame().loginByCode(phone)
        waitUntil { scriptCalls("leitingLogin").isNotEmpty() }
        device.settle()

        // With a stored session, the login shows only a welcome banner over the game activity
        // instead of the login screen.
        device.js("leitingLogin")
        assertTrue(device.top() is AppActivity)
        assertEquals("欢迎回来", (device.shown("joyo_welcome_text") as TextView).text.toString())
        // The session login fires 2 seconds after the banner appears.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitUntil { scriptCalls("leitingLogin").size == 2 }
        val (first, second) = scriptCalls("leitingLogin").map { JSONObject(it).getString("token") }
        // Each login gives a new token, and the second one took exactly one session request.
        assertNotEquals(first, second)
        assertEquals(1, server.requests("account/login/session").size)

        // Switching during the banner cancels the pending session login, so the request count
        // stays at 1 after the delay.
        device.js("leitingLogin").tap("joyo_btn_welcome_switch_account")
        assertTrue(device.shown("joyo_et_phone_num") != null)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(1, server.requests("account/login/session").size)
    }

    /** The numbers in the remembered logins' list under the phone field. */
    private fun Device.listed(): List<String> {
        // The list is read from the latest popup window, and the next line checks that it is the
        // one the device sees.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        assertEquals(list.rootView, popup())
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(ResourceHelper.getViewId("joyo_iv_local_user"))!!.text.toString() }
    }

    @Test
    fun theLoginScreenOffersTheNumbersThatLoggedInHereNewestFirst() {
        val (older, newer) = "13800138000" to "13900139000"
        val device = startInitializedGame().js("leitingLogin")
        // With no remembered numbers, the login screen shows no options arrow.
        assertNull(device.shown("joyo_iv_options"))
        device.tap("joyo_iv_close")
        // Each pass logs in and then logs out through the account center, so the next login shows
        // the login screen and both numbers get stored.
        for ((index, phone) in listOf(older, newer).withIndex()) {
            AccountEndpoints.addUser(phone, "张三", ADULT_ID)
            device.loginByCode(phone)
            waitUntil { scriptCalls("leitingLogin").size == index + 1 }
            device.settle().js("leitingAccountCenter")
            waitUntil { device.shown("joyo_btn_logout_account") != null }
            device.tap("joyo_btn_logout_account").tap("joyo_btn_left")
            waitUntil { scriptCalls("leitingLogout").size == index + 1 }
        }

        device.settle().js("leitingLogin").tap("joyo_iv_options")
        assertEquals(listOf(newer, older), device.listed())
        // The row listed second holds the older number, and picking it closes the popup and fills
        // the phone field.
        device.tap("joyo_iv_local_user#2")
        assertNull(device.popup())
        assertEquals(older, (device.shown("joyo_et_phone_num") as TextView).text.toString())
        // This deletes the first row, the newer number.
        device.tap("joyo_iv_options").tap("joyo_iv_local_delete#1")
        assertEquals(listOf(older), device.listed())
        // The deletion lasts after the screen is closed and opened again.
        device.back().tap("joyo_iv_close").js("leitingLogin").tap("joyo_iv_options")
        assertEquals(listOf(older), device.listed())
    }

    @Test
    fun aNumberIsRememberedOnceAndItsLatestLoginPutsItFirst() {
        val db = LoginInfoDbHelper.get(RuntimeEnvironment.getApplication())
        // A repeated number is stored once and moves to the front: inserting 138, 139, 138 in that
        // order leaves 138 then 139.
        listOf("13800138000", "13900139000", "13800138000").forEach(db::remember)
        assertEquals(listOf("13800138000", "13900139000"), db.entries().map { it.mPhoneNum })
    }
}
