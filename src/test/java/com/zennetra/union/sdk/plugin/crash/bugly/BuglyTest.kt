/*
 * Starts the game, waits for the eventType 10002 report, and then reads Bugly's CrashReport to
 * confirm that it was started with the config's app id, the channel from JYEasySdk's sdkConfig and
 * version name 1.25.1.
 */
package com.zennetra.union.sdk.plugin.crash.bugly

import com.tencent.bugly.crashreport.CrashReport
import com.zennetra.union.sdk.JYEasySdk
import host.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import standin.StandInServer
import testutil.startGame
import testutil.waitUntil

@RunWith(AppRunner::class)
class BuglyTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    @Test
    fun gameStartStartsBuglyWithTheConfigsAppIdChannelAndVersion() {
        startGame()
        waitUntil(30_000) { server.reports().any { it["eventType"] == "10002" } }

        assertEquals("b0a1c2d3e4", CrashReport.getAppID())
        // !! fails the test if sdkConfig has no channel key.
        assertEquals(JYEasySdk.defaultSdk().sdkConfig["channel"]!!, CrashReport.getAppChannel())
        assertEquals("1.25.1", CrashReport.getAppVer())
    }
}
