/*
 * Covers the user center the script opens with leitingAccountCenter: the account display, copying
 * the id, and the profile dialog for nickname and avatar. It also covers switching, logging out
 * and deleting the account, the policy pages, and what happens when server calls fail.
 * openUserCenter logs a user in by code and waits until the account has loaded, because the id
 * field stays empty until account/info answers. assertLoggedOut is the shared check that a session
 * really ended.
 */
package com.zennetra.sdk

import android.content.ClipboardManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.zennetra.core.basics.android.ResourceHelper
import host.AppRunner
import host.Device
import java.util.concurrent.TimeUnit
import org.cocos2dx.javascript.AppActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class UserCenterTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    /**
     * The cast throws if the view is not shown, so a missing view fails the test right there.
     */
    private fun text(device: Device, idName: String) = (device.shown(idName) as TextView).text.toString()

    /** The game started by a user who logged in with [phone], on the user center that the script opened. */
    private fun openUserCenter(phone: String = "13800138000"): Device {
        AccountEndpoints.addUser(phone, "张三", ADULT_ID)
        val device = startInitializedGame().loginByCode(phone)
        waitUntil { scriptCalls("leitingLogin").isNotEmpty() }
        // settle closes the login activity before the user center is opened over the game.
        return device.settle().openAccount()
    }

    /** The script opens the user center, which shows the account once it has loaded. */
    private fun Device.openAccount(): Device {
        js("leitingAccountCenter")
        // Waiting for non-empty id text, not only for the view, makes sure the account info has
        // arrived.
        waitUntil { shown("joyo_tv_user_id")?.let { (it as TextView).text.isNotEmpty() } == true }
        return this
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

        device.settle().openAccount()
        // The default nickname ends in the number's last four digits: 13800138000 gives 8000.
        assertEquals("用户8000", text(device, "joyo_tv_user_nick_name"))
        assertEquals("10000001", text(device, "joyo_tv_user_id"))
        val avatar = device.shown("joyo_iv_user_avatar") as ImageView
        // The avatar loads asynchronously, and it counts as loaded once the ImageView holds a
        // BitmapDrawable.
        waitUntil { avatar.drawable is BitmapDrawable }
    }

    @Test
    fun theUserIdIsCopiedToTheClipboard() {
        val device = openUserCenter().tap("joyo_iv_copy_user_id")
        val clipboard = device.top()!!.getSystemService(ClipboardManager::class.java)!!
        assertEquals("10000001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("用户ID已复制", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNewNicknameAndAvatarAreSavedShownAndToldToTheScript() {
        // Tapping the header opens the profile dialog, filled with the current nickname.
        val device = openUserCenter().tap("joyo_layout_header")
        assertEquals("用户8000", text(device, "joyo_et_input"))
        val grid = device.shown("joyo_gv_avatar_list") as GridView
        // The grid shows seven avatars, and the one at index 1 is marked as in use.
        waitUntil { grid.childCount == 7 }
        assertTrue(grid.getChildAt(1).findViewById<View>(ResourceHelper.getViewId("joyo_tv_in_use"))!!.isShown)
        // Picking index 3 selects avatar_3.png, the URL checked below.
        grid.getChildAt(3).performClick()
        // Eight characters is the longest nickname allowed, so this one is accepted.
        device.type("joyo_et_input", "八个字的新昵称啊").tap("joyo_btn_confirm_change")
        waitUntil { scriptCalls("onUpdateAccountProfile").isNotEmpty() }

        val avatar = "http://127.0.0.1:18765/images/avatar_3.png"
        // Each change is sent exactly once, through its own request.
        assertEquals("八个字的新昵称啊", server.requests("account/update_nickname").single()["nickName"])
        assertEquals(avatar, server.requests("account/update_avatar").single()["avatar"])
        val profile = JSONObject(scriptCalls("onUpdateAccountProfile").single())
        assertEquals("八个字的新昵称啊", profile.getString("nick_name"))
        assertEquals(avatar, profile.getString("avatar"))
        // Saving closes the dialog and updates the name in the header.
        assertNull(device.shown("joyo_gv_avatar_list"))
        assertEquals("八个字的新昵称啊", text(device, "joyo_tv_user_nick_name"))
    }

    @Test
    fun theProfileDialogRefusesAnEmptyOrTooLongNicknameAndSavesNothingUnchanged() {
        val device = openUserCenter().tap("joyo_iv_modify_nick_name")
        // A nickname of spaces counts as empty.
        device.type("joyo_et_input", "  ").tap("joyo_btn_confirm_change")
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
        device.type("joyo_et_input", "九个字的新昵称啊啊").tap("joyo_btn_confirm_change")
        // Nine characters is one over the limit.
        assertEquals("昵称不能超过8个字", ShadowToast.getTextOfLatestToast())
        // The dialog stays open after both refusals.
        assertTrue(device.shown("joyo_btn_confirm_change") != null)

        // Saving with the nickname and avatar unchanged closes the dialog and sends nothing.
        device.type("joyo_et_input", "用户8000").tap("joyo_btn_confirm_change")
        assertNull(device.shown("joyo_btn_confirm_change"))
        assertTrue(server.requests("account/update_nickname").isEmpty() && server.requests("account/update_avatar").isEmpty())
        assertTrue(scriptCalls("onUpdateAccountProfile").isEmpty())
    }

    /** After the session ended: the script heard of it, and its next login shows the login screen. */
    private fun assertLoggedOut(device: Device) {
        waitUntil { scriptCalls("leitingLogout").isNotEmpty() }
        device.settle()
        assertTrue(device.top() is AppActivity)
        // The next login shows the login screen, which proves no stored session is left.
        device.js("leitingLogin")
        assertTrue(device.shown("joyo_et_phone_num") != null)
    }

    @Test
    fun switchingAccountEndsTheSessionAfterTheConfirmation() {
        val device = openUserCenter().tap("joyo_btn_switch_account")
        assertEquals("确定要切换账号吗？", text(device, "joyo_tv_tips_message"))
        // joyo_btn_left is the confirming button of the tips dialog.
        device.tap("joyo_btn_left")
        assertLoggedOut(device)
        assertEquals(1, server.requests("account/logout").size)
    }

    @Test
    fun loggingOutEndsTheSessionAfterTheConfirmation() {
        val device = openUserCenter().tap("joyo_btn_logout_account")
        assertEquals("确定要退出登录吗？", text(device, "joyo_tv_tips_message"))
        device.tap("joyo_btn_left")
        assertLoggedOut(device)
        assertEquals(1, server.requests("account/logout").size)
    }

    @Test
    fun deletingTheAccountWaitsForTheCountdownThenTheServerForgetsTheUser() {
        val phone = "13800138000"
        val device = openUserCenter(phone).tap("joyo_iv_delete_account")
        val delete = device.shown("joyo_btn_left") as Button
        // The delete button starts disabled, with a one-digit countdown in its label.
        assertFalse(delete.isEnabled)
        assertTrue(delete.text.matches(Regex("注销 \\(\\ds\\)")))
        // After five seconds the countdown ends, the label loses the counter and the button turns
        // on.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("注销", delete.text.toString())
        assertTrue(delete.isEnabled)
        device.tap("joyo_btn_left")
        assertLoggedOut(device)
        // The login screen left open by assertLoggedOut is closed first. Logging in again then
        // reaches the real-name screen, because the server no longer knows the user's real name.
        device.tap("joyo_iv_close").loginByCode(phone)
        waitUntil { device.shown("joyo_et_id_code") != null }
    }

    @Test
    fun thePoliciesOpenTheirPagesAndClosingShowsTheAccountAgain() {
        val device = openUserCenter().tap("joyo_iv_policy")
        // The policy list replaces the account view in the same screen.
        assertNull(device.shown("joyo_tv_user_id"))
        val app = RuntimeEnvironment.getApplication()
        val pages = listOf("joyo_layout_user_agreement", "joyo_layout_privacy_policy", "joyo_layout_children_privacy_policy").map {
            device.tap(it)
            val page = shadowOf(device.shown("joyo_web_view") as WebView).lastLoadedUrl
            // Back from each page returns to the policy list, so the next link can be tapped.
            device.back()
            page
        }
        assertEquals(listOf("joyo_union_user_agreement", "joyo_union_privacy_protocol", "joyo_union_privacy_policy_child_guide")
            .map { app.getString(app.resources.getIdentifier(it, "string", app.packageName)) }, pages)
        // The back icon leaves the policies and shows the account again.
        device.tap("joyo_iv_back")
        assertTrue(device.shown("joyo_tv_user_id") != null)
    }

    @Test
    fun aServerErrorShowsTheFailureAndLeavesTheScreenAsItWas() {
        val device = openUserCenter()
        listOf("account/logout", "account/del_account", "account/update_nickname")
            .forEach { server.register(it) { throw IllegalStateException("down") } }
        device.tap("joyo_btn_switch_account").tap("joyo_btn_left")
        waitUntil { ShadowToast.getTextOfLatestToast() == "切换账号失败" }
        device.tap("joyo_btn_logout_account").tap("joyo_btn_left")
        waitUntil { ShadowToast.getTextOfLatestToast() == "操作失败，请稍后再试" }
        device.tap("joyo_iv_delete_account")
        // The delete countdown has to run again before the button can be tapped.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        device.tap("joyo_btn_left")
        waitUntil { ShadowToast.getTextOfLatestToast() == "注销账号失败" }
        device.tap("joyo_iv_modify_nick_name").type("joyo_et_input", "小羊").tap("joyo_btn_confirm_change")
        // The nickname failure toast shows the server's error text as it is.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Internal Server Error" }
        // The profile dialog stays open after the failed save.
        assertTrue(device.shown("joyo_btn_confirm_change") != null)
        device.back()
        assertEquals("用户8000", text(device, "joyo_tv_user_nick_name"))
        // None of the failed calls reached the script.
        assertTrue(scriptCalls("leitingLogout").isEmpty() && scriptCalls("onUpdateAccountProfile").isEmpty())

        device.tap("joyo_iv_back")
        server.register("account/info") { throw IllegalStateException("down") }
        device.js("leitingAccountCenter")
        waitUntil { ShadowToast.getTextOfLatestToast() == "获取账号信息失败" }
        // A failed account/info leaves the id field empty.
        assertEquals("", text(device, "joyo_tv_user_id"))
        // With no account loaded, the header and the edit icon open no profile dialog.
        device.tap("joyo_layout_header").tap("joyo_iv_modify_nick_name")
        assertNull(device.shown("joyo_btn_confirm_change"))
    }
}
