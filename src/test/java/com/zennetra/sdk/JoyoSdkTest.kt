/*
 * Checks the exit prompt on the back key and two SDK extras. Back on the game opens a confirm
 * dialog in which cancel keeps playing and quit ends the process. The vibrate plugin runs for the
 * duration it was given, and the SDK properties report the channel.
 */
package com.zennetra.sdk

import android.os.Vibrator
import com.zennetra.union.sdk.JYEasySdk
import host.AppRunner
import org.cocos2dx.javascript.AppActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import testutil.findText
import testutil.forbidExit

@RunWith(AppRunner::class)
class JoyoSdkTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    @Test
    fun theBackKeyAsksWhetherToExitCancelStaysAndQuitEndsTheProcess() {
        val device = startInitializedGame()
        // Back on the game activity opens the confirm dialog instead of leaving.
        device.back()
        assertNotNull(device.dialog()!!.findText("确定要退出游戏吗？"))
        device.tap("取消")
        // Cancel closes the dialog and leaves the game on top.
        assertNull(device.dialog())
        assertTrue(device.top() is AppActivity)
        // The channel's answers, as the bridge hears them: 1001 for 取消, 1000 for 退出 before the exit.
        val answers = mutableListOf<Int>()
        JYEasySdk.defaultSdk().exit(null) { status, _ -> answers += status }
        device.tap("取消")
        JYEasySdk.defaultSdk().exit(null) { status, _ -> answers += status }
        // The test expects forbidExit to report an exit with status 0 when 退出 is tapped.
        assertEquals("exit 0", forbidExit { device.tap("退出") })
        assertEquals(listOf(1001, 1000), answers)
    }

    @Test
    fun vibratePluginVibratesAndPropertiesGiveTheChannel() {
        val device = startInitializedGame()
        val activity = device.top()!!
        // The duration is passed as the string "300" and is read back as 300 milliseconds.
        JoyoSdk.get().pluginExtend(activity, JSONObject().put("pluginId", "vibrate").put("milliseconds", "300"))
        val vibrator = shadowOf(activity.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        assertEquals(300L, vibrator.milliseconds)
        // The channel is given as the string "1".
        assertEquals("1", JoyoSdk.get().getSdkProperties(activity)["channel"])
    }
}
