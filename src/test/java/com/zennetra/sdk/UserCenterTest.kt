package com.zennetra.sdk

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import host.AppRunner
import host.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.AccountEndpoints
import standin.StandInServer
import testutil.scriptCalls
import testutil.waitUntil

@RunWith(AppRunner::class)
class UserCenterTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    private fun text(device: Device, idName: String) = (device.shown(idName) as TextView).text.toString()

    /** The game started by a user who logged in with [phone], on the user center that the script opened. */
    private fun openUserCenter(phone: String = "13800138000"): Device {
        AccountEndpoints.addUser(phone, "张三", ADULT_ID)
        val device = startInitializedGame().loginByCode(phone)
        waitUntil { scriptCalls("leitingLogin").isNotEmpty() }
        device.settle().js("leitingAccountCenter")
        waitUntil { device.shown("joyo_tv_user_id")?.let { (it as TextView).text.isNotEmpty() } == true }
        return device
    }

    @Test
    fun theUserCenterShowsTheSignedInAccountAndOtherwiseTheLoginScreen() {
        val phone = "13800138000"
        AccountEndpoints.addUser(phone, "张三", ADULT_ID)
        // The game asks for a login at its start; the user closes it and opens the user center.
        val device = startInitializedGame().js("leitingLogin").tap("joyo_iv_close").js("leitingAccountCenter")
        assertTrue(device.shown("joyo_et_phone_num") != null)
        device.type("joyo_et_phone_num", phone).tap("joyo_cb_agreement").tap("joyo_btn_login_or_register")
        waitUntil { device.shown("joyo_et_verify_code") != null }
        device.type("joyo_et_verify_code", AccountEndpoints.lastSmsCode(phone))
        waitUntil { scriptCalls("leitingLogin").isNotEmpty() }

        device.settle().js("leitingAccountCenter")
        waitUntil { device.shown("joyo_tv_user_id")?.let { (it as TextView).text.isNotEmpty() } == true }
        assertEquals("用户8000", text(device, "joyo_tv_user_nick_name"))
        assertEquals("10000001", text(device, "joyo_tv_user_id"))
        val avatar = device.shown("joyo_iv_user_avatar") as ImageView
        waitUntil { avatar.drawable is BitmapDrawable }
    }
}
