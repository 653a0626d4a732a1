/*
 * Feeds client version info to the channel plugin's checkUpdate and reads the dialog it shows to
 * tell a forced update from an optional one. Versions are written as name:code. A minVersion above
 * the app's own version forces the update. A forceUpdateVersionList entry forces it only on an
 * exact match; a near match leaves the update optional, and no matching entry shows nothing.
 */
package com.zennetra.union.sdk.plugin.channel.joyo

import android.app.Activity
import com.zennetra.union.sdk.internal.PluginCreator
import host.AppRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import testutil.findText

@RunWith(AppRunner::class)
class UpdateCheckTest {
    init {
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    /** The update dialog's second button for this client version info ("退出" forced, "取消" optional), or null. */
    private fun updateDialog(info: String, platform: Int = 12): String? {
        val shown = ShadowDialog.getShownDialogs().size
        PluginCreator.getChannel().checkUpdate(JSONObject("""{"osType":2,"platform":$platform,"curVersion":"1.26.0:26",$info}""")) { _, _ -> }
        // Looks only at dialogs shown by this call; none gives null, and so does more than one,
        // because of singleOrNull.
        val dialog = ShadowDialog.getShownDialogs().drop(shown).singleOrNull() ?: return null
        // single throws unless exactly one of the two button texts is found in the dialog.
        return listOf("退出", "取消").single { dialog.findText(it) != null }
    }

    @Test
    fun minimumVersionAndForceListForceTheUpdateANewerVersionOffersItOnlyWithAList() {
        // The app is version 1.25.1, code 25.
        assertEquals("退出", updateDialog(""""minVersion":"1.25.2:26""""))
        // An entry equal to the app's own name and code forces the update even when minVersion is
        // low.
        assertEquals("退出", updateDialog(""""minVersion":"1.0.0:1","forceUpdateVersionList":["1.25.1:25"]"""))
        // A listed version forces only when both its name and code are the app's.
        assertEquals("取消", updateDialog(""""minVersion":"1.0.0:1","forceUpdateVersionList":["1.25.0:25"]"""))
        // A lower minVersion with no list shows no dialog.
        assertNull(updateDialog(""""minVersion":"1.0.0:1""""))
        // With platform 11 instead of the default 12, even a higher minVersion shows nothing.
        assertNull(updateDialog(""""minVersion":"1.25.2:26"""", platform = 11))
    }
}
