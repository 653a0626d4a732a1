/*
 * Checks the play-time limit for a minor. With the server clock fixed, a login at 20:30 goes
 * through once the player confirms a notice. The same account's later login at 21:00 is refused.
 */
package com.zennetra.sdk

import host.AppRunner
import java.time.Clock
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import standin.AccountEndpoints
import standin.StandInServer
import testutil.findText
import testutil.scriptCalls
import testutil.waitUntil

@RunWith(AppRunner::class)
class AntiAddictionTest {
    /**
     * The SDK is configured for this fixed port, so the server cannot take a random one here.
     */
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    private fun serverTimeOfDay(hour: Int, minute: Int) {
        val zone = ZoneId.of("Asia/Shanghai")
        // The clock keeps today's date in that zone and sets only the time of day, and the server
        // judges the allowed hour by it.
        AccountEndpoints.clock = Clock.fixed(ZonedDateTime.now(zone).with(LocalTime.of(hour, minute)).toInstant(), zone)
    }

    @Test
    fun aMinorPlaysOnlyInThePlayHour() {
        val phone = "13600136000"
        AccountEndpoints.addUser(phone, "小明", MINOR_ID)
        serverTimeOfDay(20, 30)
        val device = startInitializedGame().loginByCode(phone)
        waitUntil { device.dialog()?.findText("您已实名认证为未成年人，游戏时间将受到限制") != null }
        // The login result is held back until the player confirms the minor's notice.
        assertTrue(scriptCalls("leitingLogin").isEmpty())
        device.tap("确定")
        waitUntil { scriptCalls("leitingLogin").isNotEmpty() }
        assertEquals("1", JSONObject(scriptCalls("leitingLogin").single()).getString("status"))

        // 21:00 is outside the allowed hour, unlike the first login at 20:30.
        serverTimeOfDay(21, 0)
        device.js("leitingLogin")
        // The second login uses the stored session, which starts only after a 2-second delay.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitUntil { device.dialog()?.findText("您已实名认证为未成年人，当前不在可游戏时间内，无法进入游戏") != null }
        // No second success arrives; the refusal shows up as exactly one leitingLoginErr.
        assertEquals(1, scriptCalls("leitingLogin").size)
        assertEquals(1, scriptCalls("leitingLoginErr").size)
    }
}
