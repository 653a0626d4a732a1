package com.zennetra.union.sdk

import com.zennetra.union.sdk.internal.common.Preferences
import host.AppRunner
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import testutil.waitUntil

@RunWith(AppRunner::class)
class JSdkNetworkTest {
    private val server = StandInServer.start(18765)

    @After
    fun stop() = server.stop()

    /** Posts to a test endpoint answering [body], and tells what the listener heard. */
    private fun answerTo(body: String): List<String> {
        server.register("test/envelope") { body }
        val heard = mutableListOf<String>()
        JSdkNetwork.request("http://127.0.0.1:18765/test/envelope", HashMap(), object : JSdkNetwork.OnRequestListener<JSONObject> {
            override fun onStart() { heard += "start" }
            override fun onSuccess(data: JSONObject?) { heard += "success:$data" }
            override fun onError(e: Throwable) { heard += "error" }
            override fun onComplete() { heard += "complete" }
            override fun onFailure(errCode: Int, errMsg: String?) { heard += "failure:$errCode:$errMsg" }
        })
        waitUntil { "complete" in heard }
        return heard
    }

    @Test
    fun theEnvelopeDecidesSuccessFailureOrError() {
        assertEquals(listOf("start", "success:{\"k\":1}", "complete"), answerTo("""{"err_code":0,"data":{"k":1}}"""))
        assertEquals(listOf("start", "failure:7:Too many", "complete"), answerTo("""{"err_code":7,"err_msg":"Too many"}"""))
        assertEquals("failure:10002:Server system error", answerTo("""{"err_code":10002}""")[1])
        assertEquals("failure:9:null", answerTo("""{"err_code":9}""")[1])
        assertEquals(listOf("start", "error", "complete"), answerTo("<html>"))
    }

    @Test
    fun androidIdIsSentOnlyAfterConsent() {
        answerTo("{}")
        assertFalse(server.requests("test/envelope").single().containsKey("androidId"))
        Preferences.putApply(RuntimeEnvironment.getApplication(), PrivacyActivity.KEY_AGREED, true)
        answerTo("{}")
        assertTrue(server.requests("test/envelope")[1].containsKey("androidId"))
        assertEquals("joyo_android_union", server.requests("test/envelope")[1]["sdkName"])
    }
}
