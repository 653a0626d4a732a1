package com.zennetra.sdk.internal.mvp.presenter

import android.app.Activity
import com.zennetra.sdk.JoyoSdk
import com.zennetra.sdk.internal.SdkConst
import host.AppRunner
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
        JoyoSdk.get().registerCallback { request, result, message -> results += Triple(request, result, message) }
    }

    @Test
    fun initNeedsAppIdAndChannel() {
        JoyoSdk.get().init(activity, JSONObject().put("appId", "10086"))
        assertEquals(1 to 3, results.last().let { it.first to it.second })
        assertTrue(results.last().third.endsWith("[${SdkConst.ErrorCode.INIT_MISSING_PARAMETER}]"))
        assertFalse(InitPresenter.sInitialized)
    }

    @Test
    fun payStopsWhenTheReadyAnswerClosesEveryPlatform() {
        val ready = JSONObject().put("payPlatformInfo", JSONObject().put("banPayChanelList", JSONArray(listOf(101, 102))))
            .toString()
        JoyoSdk.get().init(activity, JSONObject().put("appId", "10086").put("channel", "1").put("accountReady", ready))
        JoyoSdk.get().pay(activity, JSONObject().put("orderId", "o-1").put("price", "600"))
        assertEquals(3 to 3, results.last().let { it.first to it.second })
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
