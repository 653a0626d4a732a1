/*
 * Checks the device layer when no Android ID is set. The ID reads as an empty string both directly
 * and in the collected map. A 36-character device id is still produced, and it matches
 * readDeviceId.
 */
package com.eg.core.device

import android.provider.Settings
import com.eg.core.internal.EGCore
import host.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class EGDeviceTest {
    @Test
    fun noAndroidIdIsStoredBlankAndTheDeviceIdIsAUuid() {
        Settings.Secure.putString(EGCore.appContext.contentResolver, Settings.Secure.ANDROID_ID, null)
        assertEquals("", EGDevice.readAndroidId())
        val info = EGDevice.collectDeviceInfoMap()
        assertEquals("", info["androidId"])
        // 36 is the length of a UUID's text form, with its four hyphens.
        assertEquals(36, (info["deviceId"] as String).length)
        assertEquals(info["deviceId"], EGDevice.readDeviceId())
    }
}
