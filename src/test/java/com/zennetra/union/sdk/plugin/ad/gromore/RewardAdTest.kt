/*
 * Plays reward video ads end to end through the game's script bridge, with a StandInServer on port
 * 18765. The tests check two things: what the script receives through showRewardVideoAdRst, and
 * which ad events are reported with moduleName 5. Each test starts the game, waits for the
 * eventType 10002 report, then taps the ad dialog's buttons. JUnit builds a new instance for each
 * test, and stop frees the port after each one so the next test's server can bind it.
 */
package com.zennetra.union.sdk.plugin.ad.gromore

import com.zennetra.union.sdk.JYEasySdk
import com.zennetra.union.sdk.internal.Sdk
import host.AppRunner
import host.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import testutil.scriptCalls
import testutil.startGame
import testutil.waitUntil

@RunWith(AppRunner::class)
class RewardAdTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    /** The game started, with its plugins' init done. */
    private fun game(): Device = startGame().also { waitUntil(30_000) { server.reports().any { it["eventType"] == "10002" } } }

    /**
     * Keeps only the event types of ad reports, in arrival order; reports without an eventType are
     * dropped.
     */
    private fun adReports() = server.reports().filter { it["moduleName"] == "5" }.mapNotNull { it["eventType"] }

    private fun results() = scriptCalls("showRewardVideoAdRst")

    @Test
    fun watchingToTheEndRewardsTheScriptOnce() {
        val device = game()
        device.js("showRewardVideoAd").tap("Watch to the end").tap("Close")

        // A full watch gives four ad reports; they are sorted so the check does not depend on
        // arrival order.
        waitUntil(30_000) { adReports().size == 4 }
        assertEquals(listOf("""{"code":"0"}"""), results())
        assertEquals(listOf("50001", "50002", "50003", "50005"), adReports().sorted())
    }

    @Test
    fun closingEarlyOrHavingNoSlotIdAnswerTheirCodes() {
        val device = game()
        device.js("showRewardVideoAd").tap("Close")
        waitUntil(30_000) { results().isNotEmpty() }
        assertEquals(listOf("""{"code":"1"}"""), results())

        // Init again with no slot id in the config: the plugin answers its error and loads nothing.
        Sdk.defaultConfig().sdkPlatform.ad.rewardSlotId = ""
        var initCode = 0
        // An empty rewardSlotId makes init answer 1002. The callback has already run when init
        // returns, since initCode is read right after.
        JYEasySdk.defaultSdk().ad.init(HashMap()) { code, _ -> initCode = code }
        assertEquals(1002, initCode)
        // Counts the dialogs shown so far, so the last check proves that the failed show opened no
        // new dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        device.js("showRewardVideoAd")
        waitUntil(30_000) { results().size == 2 }
        assertEquals("""{"code":"5"}""", results()[1])
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        // The second attempt adds another 50001 and a 50004.
        waitUntil(30_000) { adReports().count { it == "50001" } == 2 && "50004" in adReports() }
    }
}
