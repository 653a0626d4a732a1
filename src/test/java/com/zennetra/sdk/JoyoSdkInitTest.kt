/*
 * Checks the SDK when its startup goes wrong. If the server refuses the ready call, login fails
 * and no screen opens. If the config does not parse, the URL constants keep their built-in
 * defaults.
 */
package com.zennetra.sdk

import com.zennetra.sdk.internal.net.Urls
import host.AppRunner
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
        // This handler replaces the route and answers every ready call with error 10001.
        server.register("account/ready") { throw StandInServer.Refusal(10001, "down") }
        val device = startGame()
        // Waiting for the request makes sure init was attempted and failed before login is tried.
        waitUntil { server.requests("account/ready").isNotEmpty() }

        device.js("leitingLogin")
        waitUntil { scriptCalls("leitingLoginErr").isNotEmpty() }
        assertTrue(device.top() is AppActivity)
        // A failed init never sends sdkInitEnd to the script.
        assertTrue(scriptCalls("sdkInitEnd").isEmpty())
    }

    @Test
    fun aConfigThatDoesNotParseLeavesTheServersAtTheirDefaults() {
        // Marked encrypted, the plain config decrypts to nothing and does not parse.
        val app = RuntimeEnvironment.getApplication()
        // The flag has to be set before Urls is first read, since the test then expects the
        // defaults.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
            .putBoolean(app.packageName + ".encrypted", true)
        assertEquals("https://account.platform.example/account/login/phone", Urls.LOGIN_PHONE)
        assertEquals("https://pay.platform.example/pay/app/order/fail", Urls.ORDER_FAIL)
    }
}
