package com.zennetra.sdk

import host.AppRunner
import java.time.Clock
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.AccountEndpoints
import standin.StandInServer
import testutil.findText
import testutil.waitUntil

@RunWith(AppRunner::class)
class AntiAddictionTest {
    private val server = StandInServer.start(18765)
    private val game = Game().apply { init() }

    @After
    fun stop() = server.stop()

    private fun serverTimeOfDay(hour: Int, minute: Int) {
        val zone = ZoneId.of("Asia/Shanghai")
        AccountEndpoints.clock = Clock.fixed(ZonedDateTime.now(zone).with(LocalTime.of(hour, minute)).toInstant(), zone)
    }

    @Test
    fun aMinorPlaysOnlyInThePlayHour() {
        val phone = "13600136000"
        AccountEndpoints.addUser(phone, "小明", MINOR_ID)
        serverTimeOfDay(20, 30)
        game.loginByCode(phone)
        waitUntil { ShadowDialog.getLatestDialog()?.findText("您已实名认证为未成年人，游戏时间将受到限制") != null }
        assertEquals(0, game.loginResults().size)
        ShadowDialog.getLatestDialog().findText("确定")!!.performClick()
        assertEquals(2 to 2, game.lastResult())
        assertEquals(1, game.loginResults().size)

        serverTimeOfDay(21, 0)
        JoyoSdk.get().login(game.activity)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitUntil { game.loginResults().size == 2 }
        assertEquals(3, game.loginResults().last().second)
        ShadowDialog.getLatestDialog().findText("您已实名认证为未成年人，当前不在可游戏时间内，无法进入游戏")!!
    }
}
