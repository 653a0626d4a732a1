package com.zennetra.sdk

import android.os.Vibrator
import host.AppRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.findText

@RunWith(AppRunner::class)
class JoyoSdkTest {
    private val game = Game().apply { init() }

    @Test
    fun exitDialogConfirmsOrCancels() {
        JoyoSdk.get().exit(game.activity, null)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findText("确定要退出游戏吗？") != null)
        dialog.findText("退出")!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(7 to 2, game.lastResult())

        JoyoSdk.get().exit(game.activity, null)
        ShadowDialog.getLatestDialog().findText("取消")!!.performClick()
        assertEquals(7 to 1, game.lastResult())
    }

    @Test
    fun vibratePluginVibratesAndPropertiesGiveTheChannel() {
        JoyoSdk.get().pluginExtend(game.activity, JSONObject().put("pluginId", "vibrate").put("milliseconds", 300))
        val vibrator = shadowOf(game.activity.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        assertEquals(300L, vibrator.milliseconds)
        assertEquals("1", JoyoSdk.get().getSdkProperties(game.activity)["channel"])
    }
}
