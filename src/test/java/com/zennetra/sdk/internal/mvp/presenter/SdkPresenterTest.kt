/*
 * Runs the initialized game against a local server and checks automatic login from a stored
 * session. An expired session, or one the server rejects, must end on the phone-number login
 * screen instead of the welcome screen.
 */
package com.zennetra.sdk.internal.mvp.presenter

import com.zennetra.sdk.internal.mvp.model.SdkModel
import com.zennetra.sdk.shown
import com.zennetra.sdk.startInitializedGame
import host.AppRunner
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import testutil.scriptCalls
import testutil.waitUntil

@RunWith(AppRunner::class)
class SdkPresenterTest {
    private val server = StandInServer.start(18765)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun anExpiredStoredSessionOpensTheLoginScreen() {
        val device = startInitializedGame()
        // An expiry one millisecond in the past already counts as expired, so the welcome text
        // never appears.
        SdkModel.saveLoginStatus(app, "old", System.currentTimeMillis() - 1)
        device.js("leitingLogin")
        assertNull(device.shown("joyo_welcome_text"))
        assertNotNull(device.shown("joyo_et_phone_num"))
    }

    @Test
    fun aSessionTheServerRefusesIsForgottenAndTheLoginScreenOpens() {
        val device = startInitializedGame()
        SdkModel.saveLoginStatus(app, "unknown", System.currentTimeMillis() + 60_000)
        device.js("leitingLogin")
        // Idling the main looper lets posted delays run before the test waits for the server's
        // answer to reach the screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitUntil { device.settle().shown("joyo_et_phone_num") != null }

        assertEquals("自动登录失败，请重新登录 [10003]", ShadowToast.getTextOfLatestToast())
        // The rejected session is removed from storage, and the script is never told of a login.
        assertNull(SdkModel.readSessionCode(app))
        assertTrue(scriptCalls("leitingLogin").isEmpty())
    }
}
