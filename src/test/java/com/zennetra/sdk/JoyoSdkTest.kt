package com.zennetra.sdk

import android.app.Activity
import android.os.Vibrator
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import testutil.findText
import testutil.forbidExit

@RunWith(AppRunner::class)
class JoyoSdkTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    @Test
    fun theBackKeyAsksWhetherToExit() {
        val device = startInitializedGame()
        device.back()
        assertNotNull(device.dialog()!!.findText("确定要退出游戏吗？"))
        device.tap("取消")
        assertNull(device.dialog())
        assertTrue(device.top() is AppActivity)
        device.back()
        assertEquals("exit 0", forbidExit { device.tap("退出") })
    }

    @Test
    fun exitAnswersConfirmAndCancel() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Pair<Int, Int>>()
        JoyoSdk.get().registerCallback { request, result, _ -> results += request to result }
        JoyoSdk.get().exit(activity, null)
        forbidExit { ShadowDialog.getLatestDialog().findText("退出")!!.performClick() }
        JoyoSdk.get().exit(activity, null)
        ShadowDialog.getLatestDialog().findText("取消")!!.performClick()
        assertEquals(listOf(7 to 2, 7 to 1), results)
    }

    @Test
    fun vibratePluginVibratesAndPropertiesGiveTheChannel() {
        val device = startInitializedGame()
        val activity = device.top()!!
        JoyoSdk.get().pluginExtend(activity, JSONObject().put("pluginId", "vibrate").put("milliseconds", "300"))
        val vibrator = shadowOf(activity.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        assertEquals(300L, vibrator.milliseconds)
        assertEquals("1", JoyoSdk.get().getSdkProperties(activity)["channel"])
    }
}
