/*
 * Starts the game against a local server and checks the init path. This covers the account/ready
 * post with device and app parameters behind a loading dialog, plugin start-up reported by
 * eventType, and the answer the script receives. It also covers a forced-update dialog from the
 * ready data, and failures from a server error, an unreadable platform config, or a config that
 * does not parse.
 */
package com.zennetra.union.sdk

import android.app.Application
import android.content.res.AssetManager
import android.provider.Settings
import com.zennetra.union.sdk.internal.CommonDialog
import com.zennetra.union.sdk.internal.PluginCreator
import com.zennetra.union.sdk.internal.Sdk
import com.zennetra.union.sdk.internal.Url
import com.zennetra.union.sdk.internal.WarnDialog
import com.zennetra.union.sdk.plugin.empty.EmptyAdPlugin
import com.zennetra.union.sdk.plugin.empty.EmptyChannelPlugin
import com.zennetra.union.sdk.plugin.empty.EmptyCrashPlugin
import com.zennetra.union.sdk.plugin.empty.EmptySocialPlugin
import com.zennetra.union.sdk.plugin.empty.EmptyTrackerPlugin
import java.io.FileNotFoundException
import host.AppRunner
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import testutil.scriptCalls
import testutil.startGame
import testutil.waitUntil

@RunWith(AppRunner::class)
class SdkInitTest {
    private val server = StandInServer.start(18765)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun gameStartPostsReadyBehindTheLoadingDialogThenStartsThePluginsAndTellsTheScript() {
        // ANDROID_ID is set before start so the test can find it as androidId in the ready
        // request.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        startGame()

        // Both the channel-init report and the script's sdkInitEnd call arrive asynchronously, so
        // the test waits for both before checking.
        waitUntil { server.reports().any { it["eventType"] == "10002" } && scriptCalls("sdkInitEnd").isNotEmpty() }
        // The joyo channel's init (JoyoSdk) answered success, so the script hears of it.
        val init = JSONObject(scriptCalls("sdkInitEnd").single())
        assertEquals("110001", init.getString("channel"))
        assertEquals("1.25.1", init.getString("appVersion"))
        // Exactly one ready request is expected per game start.
        val ready = server.requests("account/ready").single()
        assertEquals("a1b2c3", ready["androidId"])
        assertEquals("joyo_android_union", ready["sdkName"])
        assertEquals("1.25.1", ready["appVersion"])
        assertEquals("com.braretec.sheepmatch", ready["packageName"])
        // Exactly one CommonDialog was shown, the loading dialog, and it is dismissed once init
        // ends.
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<CommonDialog>().single()
        assertFalse(loading.isShowing)
        assertEquals("channel plugin init success", server.reports().single { it["eventType"] == "10002" }["reason"])
        // The ad, social and crash plugins start: none reports a failed init.
        assertTrue(server.reports().none { it["eventType"] == "10003" })
    }

    @Test
    fun aForcedUpdateInTheInitDataShowsBothVersionsAndItsButtonOpensTheBrowser() {
        // The ready answer holds an empty popupList and a clientVersionInfo whose minVersion
        // equals curVersion, both above the installed 1.25.1, so the update is forced. The dialog
        // shows only the part before the colon.
        server.register("account/ready") {
            StandInServer.ok(JSONObject().put("popupList", JSONArray()).put("clientVersionInfo",
                JSONObject("""{"osType":2,"platform":12,"curVersion":"1.26.0:26","minVersion":"1.26.0:26"}""")))
        }
        val device = startGame()
        waitUntil { device.dialog() is WarnDialog }
        assertTrue(device.screen().contains("当前版本 1.25.1，最新版本 1.26.0"))
        // The tap sends a view intent outside the app. Its URL does not come from the ready
        // answer.
        device.tap("更新")
        assertEquals("https://update.example/", device.outside.single().dataString)
    }

    @Test
    fun aServerErrorAnswers1002WithItsToast() {
        // A handler that throws makes the ready request fail, so init answers 1002, shows the
        // init-error toast, and later reports event 10007.
        server.register("account/ready") { throw IllegalStateException("down") }
        startGame()
        var answer = 0
        // init is called again after startGame, with an empty parameter map, and its callback
        // receives the result code.
        JYEasySdk.defaultSdk().init(HashMap()) { code, _ -> answer = code }

        waitUntil { answer != 0 }
        assertEquals(1002, answer)
        assertEquals("初始化错误，请稍候再试", ShadowToast.getTextOfLatestToast())
        waitUntil { server.reports().any { it["eventType"] == "10007" } }
    }

    @Test
    fun withoutItsPlatformConfigInitAnswersFailure() {
        // The app's assets lack JY_SDK_Platform.json.
        Sdk.defaultConfig().sdkInitialize(object : Application() {
            init { attachBaseContext(app) }
            // Returning itself keeps the SDK on this Application and its throwing getAssets.
            override fun getApplicationContext() = this
            override fun getAssets(): AssetManager = throw FileNotFoundException("JY_SDK_Platform.json")
        })
        var answer = 0
        var message = ""
        JYEasySdk.defaultSdk().init(HashMap()) { code, data -> answer = code; message = data["message"]!! }

        waitUntil { answer != 0 }
        assertEquals(1002, answer)
        assertTrue(message.contains("JY_SDK_Platform.json was not found"))
    }

    @Test
    fun aConfigThatDoesNotParseLeavesEmptyPluginsAndTheBuiltInServers() {
        // Read as encrypted, the plain config decrypts to nothing.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
            .metaData.putBoolean("com.braretec.sheepmatch.encrypted", true)
        // With no parsed config, every PluginCreator getter returns its empty plugin and Url keeps
        // its built-in addresses.
        Sdk.defaultConfig().sdkInitialize(app)

        assertTrue(PluginCreator.getChannel() is EmptyChannelPlugin)
        assertTrue(PluginCreator.getAd() is EmptyAdPlugin)
        assertTrue(PluginCreator.getSocial() is EmptySocialPlugin)
        assertTrue(PluginCreator.getCrash() is EmptyCrashPlugin)
        assertTrue(PluginCreator.getTracker() is EmptyTrackerPlugin)
        assertEquals("https://account.example/account/ready", Url.ACCOUNT_READY)
        assertEquals("https://pay.example/pay/app/prepay/create", Url.PAY_APP_PREPAY_CREATE)
    }
}
