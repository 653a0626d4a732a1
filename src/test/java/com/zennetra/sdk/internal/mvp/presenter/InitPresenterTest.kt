/*
 * Drives JoyoSdk init through its facade and records every result passed to the registered
 * callback. One case checks that init without a channel fails and leaves
 * InitPresenter.sInitialized false. The other passes an accountReady answer whose payPlatformInfo
 * bans pay channels, starts a pay, and inspects which rows the pay screen shows.
 */
package com.zennetra.sdk.internal.mvp.presenter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.zennetra.core.basics.android.ResourceHelper
import com.zennetra.sdk.JoyoSdk
import com.zennetra.sdk.internal.SdkConst
import com.zennetra.sdk.internal.mvp.JoyoSdkPayActivity
import host.AppRunner
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class InitPresenterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = mutableListOf<Triple<Int, Int, String>>()

    init {
        // Registering here replaces any callback left by an earlier test, so every result during
        // this test lands in results.
        JoyoSdk.get().registerCallback { request, result, message -> results += Triple(request, result, message) }
    }

    @Test
    fun initNeedsAppIdAndChannel() {
        JoyoSdk.get().init(activity, JSONObject().put("appId", "10086"))
        // The callback reports this failed init as request 1 with result 3, and the message ends
        // with the error code in brackets.
        assertEquals(1 to 3, results.last().let { it.first to it.second })
        assertTrue(results.last().third.endsWith("[${SdkConst.ErrorCode.INIT_MISSING_PARAMETER}]"))
        assertFalse(InitPresenter.sInitialized)
    }

    @Test
    fun thePayChannelsTheReadyAnswerBansAreClosedOnThePayScreen() {
        fun payScreen(banned: List<Int>): JoyoSdkPayActivity {
            val ready = JSONObject().put("payPlatformInfo", JSONObject().put("banPayChanelList", JSONArray(banned)))
                .toString()
            // The ready answer is handed to init as a JSON string under accountReady. The ban list
            // inside it decides which rows the pay screen shows.
            JoyoSdk.get().init(activity, JSONObject().put("appId", "10086").put("channel", "1").put("accountReady", ready))
            JoyoSdk.get().pay(activity, JSONObject().put("orderId", "o-1").put("price", "600"))
            // pay only starts the pay activity, so the test builds that activity itself from the
            // intent it recorded.
            return Robolectric.buildActivity(JoyoSdkPayActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        }
        fun JoyoSdkPayActivity.shown(id: String) = findViewById<View>(ResourceHelper.getViewId(id))!!.visibility == View.VISIBLE
        fun JoyoSdkPayActivity.checked(id: String) = ResourceHelper.getDrawableId("joyo_ic_pay_checked") ==
            shadowOf(findViewById<ImageView>(ResourceHelper.getViewId(id))!!.drawable).createdFromResId

        // Ban code 102 hides the WeChat row and 101 hides the Alipay row.
        val weChatClosed = payScreen(listOf(102))
        assertTrue(weChatClosed.shown("joyo_layout_pay_alipay") && !weChatClosed.shown("joyo_layout_pay_wechat"))
        val alipayClosed = payScreen(listOf(101))
        assertTrue(!alipayClosed.shown("joyo_layout_pay_alipay") && alipayClosed.shown("joyo_layout_pay_wechat"))
        // WeChat, the platform left, is the one chosen.
        assertTrue(alipayClosed.checked("joyo_iv_wechat_status"))
    }
}
