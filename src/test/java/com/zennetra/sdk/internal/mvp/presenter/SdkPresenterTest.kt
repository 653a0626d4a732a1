package com.zennetra.sdk.internal.mvp.presenter

import com.zennetra.sdk.Game
import com.zennetra.sdk.JoyoSdk
import com.zennetra.sdk.JoyoSdkActivity
import com.zennetra.sdk.internal.mvp.model.SdkModel
import host.AppRunner
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import testutil.waitUntil

@RunWith(AppRunner::class)
class SdkPresenterTest {
    private val server = StandInServer.start(18765)
    private val game = Game().apply { init() }

    @After
    fun stop() = server.stop()

    private fun openedEntrance() = shadowOf(game.activity).nextStartedActivity?.getIntExtra(JoyoSdkActivity.KEY_ENTRANCE, 0)

    @Test
    fun anExpiredStoredSessionOpensTheLoginScreen() {
        SdkModel.saveLoginStatus(game.activity, "old", System.currentTimeMillis() - 1)
        JoyoSdk.get().login(game.activity)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(JoyoSdkActivity.Entrance.LOGIN, openedEntrance())
    }

    @Test
    fun aSessionTheServerRefusesIsForgottenAndTheLoginScreenOpens() {
        SdkModel.saveLoginStatus(game.activity, "unknown", System.currentTimeMillis() + 60_000)
        JoyoSdk.get().login(game.activity)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("自动登录失败，请重新登录 [10003]", ShadowToast.getTextOfLatestToast())
        assertEquals(JoyoSdkActivity.Entrance.LOGIN, openedEntrance())
        assertNull(SdkModel.readSessionCode(game.activity))
        assertTrue(game.loginResults().isEmpty())
    }
}
