/*
 * Writes one value of each type to a named store and reads each back by its type. A set of ints is
 * stored as strings, a Double is not stored at all, and after clear a missing int reads as -1.
 */
package com.eg.core.preferences

import host.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class PreferencesTest {
    @Test
    fun valuesReadBackByTypeAndOtherTypesAreNotStored() {
        val prefs = Preferences.with("test.prefs")
        prefs.write("i", 4)
        prefs.write("l", 5L)
        prefs.write("s", "x")
        prefs.write("b", true)
        prefs.write("set", setOf(1, 2))
        prefs.write("d", 1.5)
        assertEquals(4, prefs.readInt("i"))
        assertEquals(5L, prefs.readLong("l"))
        assertEquals("x", prefs.readString("s"))
        assertEquals(setOf("1", "2"), prefs.readStringSet("set"))
        assertFalse("d" in prefs.all())
        prefs.clear()
        assertEquals(-1, prefs.readInt("i"))
    }
}
