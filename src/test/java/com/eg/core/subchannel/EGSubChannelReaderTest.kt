/*
 * With no channel data in the test app, getChannel and getExtra return null, and getChannel3Ways
 * falls back to the default it is given.
 */
package com.eg.core.subchannel

import org.robolectric.RuntimeEnvironment
import host.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class EGSubChannelReaderTest {
    @Test
    fun noChannelBlockAndNoHumeGivesNoChannel() {
        val context = RuntimeEnvironment.getApplication()
        assertNull(EGSubChannelReader.get().getChannel(context))
        assertNull(EGSubChannelReader.get().getExtra(context))
        assertEquals("7", EGSubChannelReader.get().getChannel3Ways(context, "7"))
    }
}
