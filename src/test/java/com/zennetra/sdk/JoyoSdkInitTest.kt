package com.zennetra.sdk

import host.AppRunner
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.StandInServer
import testutil.scriptCalls
import testutil.startGame
import testutil.waitUntil

@RunWith(AppRunner::class)
class JoyoSdkInitTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    @Test
    fun withoutInitLoginFailsAndOpensNothing() {
        server.register("account/ready") { throw StandInServer.Refusal(10001, "down") }
        val device = startGame()
        waitUntil { server.requests("account/ready").isNotEmpty() }

        device.js("leitingLogin")
        waitUntil { scriptCalls("leitingLoginErr").isNotEmpty() }
        assertTrue(device.top() is AppActivity)
        assertTrue(scriptCalls("sdkInitEnd").isEmpty())
    }
}
