/*
 * Verifies that EGCore.topActivity follows the activity lifecycle. A fully set-up activity becomes
 * the top one, and after finish and destroy the top activity is null again.
 */
package com.eg.core.internal

import android.app.Activity
import host.AppRunner
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppRunner::class)
class EGCoreTest {
    @Test
    fun topActivityForgetsTheLastActivityOnceItIsDestroyed() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), EGCore.topActivity())
        // finish comes before destroy, so the activity is really finishing when it is torn down.
        controller.get().finish()
        controller.pause().stop().destroy()
        assertNull(EGCore.topActivity())
    }
}
