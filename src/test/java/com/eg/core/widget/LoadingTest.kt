/*
 * Checks that Loading keeps at most one dialog: a second show replaces the first instead of
 * stacking, and dismiss closes it.
 */
package com.eg.core.widget

import android.app.Activity
import host.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(AppRunner::class)
class LoadingTest {
    @Test
    fun aSecondShowReplacesTheFirstAndDismissClosesIt() {
        Robolectric.buildActivity(Activity::class.java).setup()
        Loading.show()
        Loading.show(message = "加载中...")
        // The main looper is idled so any posted show or dismiss has run before the dialogs are
        // counted.
        ShadowLooper.idleMainLooper()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        Loading.dismiss()
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }
}
