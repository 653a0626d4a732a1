/*
 * Drives PopupManager and PopupProcessor with popups built from JSON. The tests cover a queue
 * shown one at a time by priority, the finish callback, and update popups that stay up on their
 * positive button. They also cover filtering by never-show, display interval, version and OS
 * level, and the rules that add or remove the negative button. shown() always takes the newest
 * dialog, so the checks follow the queue as it advances.
 */
package com.eg.core.widget.dialog

import android.app.Activity
import android.os.Build
import android.widget.CheckBox
import com.eg.core.preferences.Preferences
import host.AppRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testutil.findText

@RunWith(AppRunner::class)
class PopupTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Each popup gets title T-id, content C-id and an OK positive button that closes it. extra is
     * spliced in as raw JSON, so it must start with a comma.
     */
    private fun popup(id: String, extra: String = "") = PopupConfig.fromJson(JSONObject(
        """{"id":"$id","title":"T-$id","content":"C-$id","positiveButton":{"text":"OK","actionType":"CLOSE"}$extra}"""))

    private fun shown() = ShadowDialog.getLatestDialog() as CustomDialog

    @Test
    fun popupsShowOneAfterAnotherByPriorityThenFinish() {
        var finished = 0
        // high has priority 5 and low has none, so high is shown first even though it is listed
        // second.
        PopupManager(activity).showPopups(listOf(popup("low"), popup("high", ""","priority":5""")), { finished++ })
        ShadowLooper.idleMainLooper()
        assertNotNull(shown().findText("T-high"))
        // Popups cannot be dismissed by back or an outside touch; only their buttons move the
        // queue on.
        assertFalse(shadowOf(shown()).isCancelable)
        shown().findText("OK")!!.performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(shown().findText("C-low"))
        // The finish callback waits until the last popup in the queue is closed.
        assertEquals(0, finished)
        shown().findText("OK")!!.performClick()
        assertEquals(1, finished)
        assertFalse(shown().isShowing)
    }

    @Test
    fun emptyListFinishesAtOnce() {
        var finished = false
        PopupManager(activity).showPopups(emptyList()) { finished = true }
        // An empty list calls finish at once, with no dialog and no looper idle needed.
        assertTrue(finished)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun updatePopupWaitsOnItsPositiveButtonAndNegativeMovesOn() {
        var finished = false
        val update = popup("upd", ""","type":"APP_UPDATE","negativeButton":{"text":"Later"},"appUpdateData":{"versionCode":99}""")
        PopupManager(activity).showPopups(listOf(update)) { finished = true }
        shown().findText("OK")!!.performClick()
        // The update's positive button leaves the dialog up, so the queue advances only when the
        // negative button is pressed.
        assertTrue(shown().isShowing)
        shown().findText("Later")!!.performClick()
        assertTrue(finished)
    }

    @Test
    fun filtersDropNeverShowIntervalAndOutdatedUpdates() {
        val never = popup("never", ""","dontShowNextTimeSwitch":true""")
        PopupManager(activity).showPopups(listOf(never))
        (shown().findText("不再提醒") as CheckBox).isChecked = true
        shown().findText("OK")!!.performClick()
        val interval = popup("interval", ""","displayInterval":3600000""")
        // Marked as shown just now with a one-hour interval, so it is still inside its interval
        // and is dropped.
        PopupProcessor.markAsShown(interval)
        val intervalDone = popup("interval-done", ""","displayInterval":1""")
        // A stored show time of 1 with a 1 ms interval has long expired, so this popup is kept.
        Preferences.defaultPreferences.write("dialogShowTime:interval-done", 1L)
        // An update whose versionCode 25 is treated as no newer than the installed app, so it is
        // dropped.
        val sameVersion = popup("same", ""","type":"APP_UPDATE","appUpdateData":{"versionCode":25}""")
        // Targets one level above the running SDK and is kept; os-old targets the current level
        // and is dropped.
        val osTarget = popup("os", ""","type":"OS_UPDATE","osUpdateData":{"targetOsVersion":${Build.VERSION.SDK_INT + 1}}""")
        val osOld = popup("os-old", ""","type":"OS_UPDATE","osUpdateData":{"targetOsVersion":${Build.VERSION.SDK_INT}}""")

        val kept = PopupProcessor.processList(listOf(never, interval, intervalDone, sameVersion, osTarget, osOld))

        // Only these two survive, and they keep their input order.
        assertEquals(listOf("interval-done", "os"), kept.map { it.id })
    }

    @Test
    fun closeButtonRules() {
        val banned = popup("ban", ""","isBanCloseButton":true""")
        val forced = popup("force", ""","type":"APP_UPDATE","negativeButton":{"text":"Later"},"appUpdateData":{"versionCode":30,"minVersion":"2.0"}""")
        val optional = popup("optional", ""","type":"APP_UPDATE","appUpdateData":{"versionCode":30,"forceUpdateVersionList":["1.0"]}""")

        val kept = PopupProcessor.processList(listOf(banned, forced, optional)).associateBy { it.id }

        // A banned close button still leaves a negative button, but one whose action is CLOSE.
        assertEquals(ActionType.CLOSE, kept.getValue("ban").negativeButton!!.actionType)
        // With minVersion 2.0 the update is forced, so its Later button is removed.
        assertNull(kept.getValue("force").negativeButton)
        // An optional update with no negative button of its own gains a default one with the text
        // checked here.
        assertEquals("取消", kept.getValue("optional").negativeButton!!.text)
    }
}
