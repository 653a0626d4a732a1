package com.zennetra.union.sdk.internal.entity

import com.zennetra.union.sdk.internal.PluginCreator
import com.zennetra.union.sdk.internal.Sdk
import host.AppRunner
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class AccountReadyTest {
    private val platform = PluginCreator.getChannel().sdkConfig["platform"]!!.toInt()

    private fun opened(pay: String): Boolean {
        Sdk.defaultConfig().accountReady = AccountReady(JSONObject("""{"payPlatformInfo":{"osType":2,"platform":$platform,$pay}}"""))
        return Sdk.defaultConfig().isPaymentOpened
    }

    @Test
    fun paySwitchesFollowPlatformVersionAndBanLists() {
        // The app is version 1.25.1, code 25.
        assertTrue(opened(""""minPayVersion":"1.25.0""""))
        assertFalse(opened(""""minPayVersion":"1.26""""))
        assertTrue(opened(""""minPayVersion":"25""""))
        assertFalse(opened(""""minPayVersion":"26""""))
        assertFalse(opened(""""minPayVersion":"""""))
        assertFalse(opened(""""minPayVersion":"1.0","banPayVersionList":["25"]"""))
        assertFalse(opened(""""minPayVersion":"1.0","banPayVersionList":["1.25.1"]"""))
        assertTrue(opened(""""minPayVersion":"1.0","banPayVersionList":["1.25.0"]"""))

        Sdk.defaultConfig().accountReady = AccountReady(JSONObject("""{"payPlatformInfo":{"osType":1,"platform":$platform,"minPayVersion":"1.0"}}"""))
        assertFalse(Sdk.defaultConfig().isPaymentOpened)
        Sdk.defaultConfig().accountReady = AccountReady(JSONObject("""{"payPlatformInfo":{"osType":2,"platform":${platform + 1},"minPayVersion":"1.0"}}"""))
        assertFalse(Sdk.defaultConfig().isPaymentOpened)
        Sdk.defaultConfig().accountReady = AccountReady(JSONObject("{}"))
        assertTrue(Sdk.defaultConfig().isPaymentOpened)
        Sdk.defaultConfig().accountReady = null
        assertFalse(Sdk.defaultConfig().isPaymentOpened)
    }
}
