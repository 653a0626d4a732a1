/*
 * Runs the SDK's pay flow, starting from the script's reqPay call. It covers the pay screen, the
 * prepay request, the Alipay and WeChat outcomes, and the refusal paths. The script hears each
 * result as leitingPay JSON, with status 1 for paid, 2 for failed and 3 for cancelled. Cancels and
 * failures are also posted to pay/app/order/fail. Most tests first need a session, which loggedIn
 * builds by code login.
 */
package com.zennetra.sdk

import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.zennetra.sdk.internal.mvp.JoyoSdkPayActivity
import com.zennetra.sdk.internal.mvp.model.SdkModel
import host.AppRunner
import host.Device
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.AccountEndpoints
import standin.PayEndpoints
import standin.StandInServer
import testutil.findText
import testutil.scriptCalls
import testutil.waitUntil

@RunWith(AppRunner::class)
class JoyoSdkPayTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    private fun loggedIn(): Device {
        AccountEndpoints.addUser("13800138000", "张三", ADULT_ID)
        val device = startInitializedGame().loginByCode("13800138000")
        waitUntil { scriptCalls("leitingLogin").isNotEmpty() }
        // settle lets the login activity close so the pay screen opens over the game.
        return device.settle()
    }

    /**
     * The price is in hundredths, so "600" shows as ¥6.00.
     */
    private fun Device.reqPay(orderId: String) =
        js("reqPay", """{"productName":"体力x10","price":"600","orderId":"$orderId","userId":"10000001"}""")

    /** Waits for the warning dialog with [message] and confirms it. */
    private fun Device.confirmWarning(message: String): Device {
        waitUntil { dialog()?.findText(message) != null }
        return tap("确定")
    }

    /**
     * Returns the form fields of the latest request sent to that path.
     */
    private fun lastForm(path: String) = server.requests(path).last()

    @Test
    fun thePayScreenShowsTheOrderAndClosingItCancels() {
        val device = loggedIn().reqPay("o-1")
        val text = { id: String -> (device.shown(id) as TextView).text.toString() }
        assertEquals("Sheep Match", text("joyo_pay_tv_game_name"))
        assertEquals("体力x10", text("joyo_pay_tv_goods_name"))
        assertEquals("¥6.00", text("joyo_pay_tv_payment_amount"))
        // Both payment channels are offered, and Alipay is the one chosen by default.
        assertTrue(device.shown("joyo_layout_pay_alipay") != null && device.shown("joyo_layout_pay_wechat") != null)

        device.tap("joyo_pay_iv_close")
        assertEquals(listOf("""{"status":"3"}"""), scriptCalls("leitingPay"))
        assertTrue(device.top() is AppActivity)
        waitUntil { server.requests("pay/app/order/fail").isNotEmpty() }
        val cancel = lastForm("pay/app/order/fail")
        // The cancel report carries the default channel 101 and error code 100.
        assertEquals(listOf("o-1", "101", "100"), listOf(cancel["order_id"], cancel["pay_channel"], cancel["err_code"]))
    }

    @Test
    fun alipayAnswersUnpaidUntilTheTestPays() {
        val device = loggedIn().reqPay("o-1").tap("joyo_btn_confirm_pay")
        // The Alipay PayTask answers unpaid until answerPaid(true) is called.
        device.confirmWarning("订单未支付")
        assertEquals("""{"message":"订单未支付","status":"2"}""", scriptCalls("leitingPay").single())
        assertEquals("101", lastForm("pay/app/prepay/create")["pay_channel"])
        waitUntil { server.requests("pay/app/order/fail").isNotEmpty() }
        val failure = lastForm("pay/app/order/fail")
        // The unpaid failure reports err_code 4000 together with its message.
        assertEquals(listOf("o-1", "4000", "订单未支付"), listOf(failure["order_id"], failure["err_code"], failure["err_msg"]))

        // From here on, PayTask answers paid for the rest of this test.
        PayTask.answerPaid(true)
        device.reqPay("o-2").tap("joyo_btn_confirm_pay")
        waitUntil { scriptCalls("leitingPay").size == 2 }
        assertEquals("""{"message":"o-2","status":"1"}""", scriptCalls("leitingPay").last())
        // A paid order posts no failure, so the count stays at the one from o-1.
        assertEquals(1, server.requests("pay/app/order/fail").size)
    }

    @Test
    fun weChatPayEndsWithTheNotInstalledWarning() {
        // Picking WeChat switches the prepay to channel 102, and the flow ends in the
        // not-installed warning.
        val device = loggedIn().reqPay("o-1").tap("joyo_layout_pay_wechat").tap("joyo_btn_confirm_pay")
        device.confirmWarning("未安装微信，请选择其他支付方式")
        assertEquals("""{"message":"未安装微信，请选择其他支付方式","status":"2"}""", scriptCalls("leitingPay").single())
        assertEquals("102", lastForm("pay/app/prepay/create")["pay_channel"])
        assertTrue(device.top() is AppActivity)
    }

    @Test
    fun payClosedOnEveryPlatformAnswersFailureWithoutAPayScreen() {
        // With both channel ids closed, no pay screen opens: the player gets a toast and the
        // script gets status 2.
        PayEndpoints.closedPlatforms += listOf(101, 102)
        val device = loggedIn().reqPay("o-1")
        assertEquals("当前支付暂时关闭，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertEquals("""{"message":"Payment is closed","status":"2"}""", scriptCalls("leitingPay").single())
        assertTrue(device.top() is AppActivity)
    }

    @Test
    fun withoutASessionConfirmingLogsOut() {
        // The pay screen opens even with no login, but confirming finds no session.
        val device = startInitializedGame().reqPay("o-1").tap("joyo_btn_confirm_pay")
        assertEquals("您的登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        waitUntil { scriptCalls("leitingLogout").isNotEmpty() }
        // No prepay request is sent, a logout is sent to the script, and the pay screen stays on
        // top.
        assertTrue(server.requests("pay/app/prepay/create").isEmpty())
        assertTrue(device.top() is JoyoSdkPayActivity)
    }

    @Test
    fun aPrepayTheServerRefusesWarnsAndFails() {
        val device = loggedIn()
        // The order id is left out, so the server refuses the prepay with 10001.
        device.js("reqPay", """{"productName":"体力x10","price":"600","userId":"10000001"}""").tap("joyo_btn_confirm_pay")
        device.confirmWarning("缺少订单号 [10001]")
        assertEquals("""{"message":"Payment failed,缺少订单号 [10001]","status":"2"}""", scriptCalls("leitingPay").single())
        // Refusal 10001 does not end the session.
        assertTrue(scriptCalls("leitingLogout").isEmpty())

        // This stores a token the server does not know, with an expiry that never passes locally,
        // so only the server can reject it.
        SdkModel.saveLoginStatus(RuntimeEnvironment.getApplication(), "a0b1c2d3e4f5", Long.MAX_VALUE)
        device.reqPay("o-2").tap("joyo_btn_confirm_pay")
        device.confirmWarning("登录凭证已失效，请重新登录 [10107]")
        assertEquals("""{"message":"Payment failed,登录凭证已失效，请重新登录 [10107]","status":"2"}""", scriptCalls("leitingPay").last())
        // The server's 10107 rejection ends the session, unlike the 10001 above.
        assertEquals(1, scriptCalls("leitingLogout").size)
        assertTrue(device.top() is AppActivity)
    }
}
