/*
 * Starts one WeChat pay and feeds responses to WXPayEntryActivity, checking which callback call
 * each response causes. The pay call itself first reports failure 4001 with its not-installed
 * text. The same callback then keeps receiving every later pay response, mapped by errCode.
 */
package com.zennetra.sdk.internal.third

import android.app.Activity
import com.evtetia.sheepmatchcn.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import host.AppRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppRunner::class)
class WeChatPayTest {
    @Test
    fun theEntryActivityMapsWeChatsPayAnswersToTheLastPay() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<String>()
        val request = WeChatPay.WeChatPayRequest(JSONObject().put("app_id", "wx5a3c9e07d1b6f248").put("order_id", "o-1"))
        WeChatPay.get().pay(activity, request, object : ThirdPay.OnPayResultCallback {
            override fun onSuccess(result: ThirdPay.PayResult) {
                results += "success " + (result as WeChatPay.WeChatPayResult).orderId
            }

            override fun onFailed(code: Int, error: String) {
                results += "failed $code $error"
            }

            override fun onCanceled() {
                results += "canceled"
            }
        })
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // A non-pay response, here an auth one, neither reaches the callback nor finishes the
        // entry activity.
        entry.onResp(SendAuth.Resp().apply { errCode = 0 })
        assertTrue(!entry.isFinishing)
        // errCode 0 maps to success with the request's order id, -2 maps to cancel, and any other
        // code maps to failure. -1 gets a fixed text, while -3 keeps the errStr it carries.
        entry.onResp(PayResp().apply { errCode = 0 })
        entry.onResp(PayResp().apply { errCode = -2 })
        entry.onResp(PayResp().apply { errCode = -1 })
        entry.onResp(PayResp().apply { errCode = -3; errStr = "发送失败" })
        assertEquals(listOf("failed 4001 未安装微信，请选择其他支付方式", "success o-1", "canceled",
                "failed -1 微信支付失败，请稍后再试！", "failed -3 发送失败"), results)
        // Only the pay responses finish the entry activity.
        assertTrue(entry.isFinishing)
    }
}
