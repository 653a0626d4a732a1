package com.zennetra.sdk

import com.zennetra.sdk.internal.SdkConst
import host.AppRunner
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(AppRunner::class)
class JoyoSdkInitTest {
    private val server = StandInServer.start(18765)
    private val game = Game()

    @After
    fun stop() = server.stop()

    @Test
    fun loginWaitsForInitWhichKeepsTheUnionParameters() {
        JoyoSdk.get().login(game.activity)
        assertEquals(2 to 3, game.lastResult())
        assertEquals(SdkConst.ErrorCode.LOGIN_FAILED_NO_INIT, JSONObject(game.results.single().third).getInt("code"))
        assertNull(shadowOf(game.activity).nextStartedActivity)

        val accountReady = JSONObject().put("closedPayPlatforms", JSONArray(listOf(101, 102))).toString()
        JoyoSdk.get().init(game.activity, JSONObject().put("appId", "10086").put("channel", "1").put("accountReady", accountReady))
        assertEquals(1 to 2, game.lastResult())
        assertEquals("1", JoyoSdk.get().getSdkProperties(game.activity)["channel"])
        JoyoSdk.get().pay(game.activity, JSONObject().put("orderId", "o-1").put("price", "600"))
        assertEquals(3 to 3, game.lastResult())
        assertNull(shadowOf(game.activity).nextStartedActivity)

        JoyoSdk.get().login(game.activity)
        assertEquals(JoyoSdkActivity::class.java.name, shadowOf(game.activity).nextStartedActivity.component!!.className)
    }
}
