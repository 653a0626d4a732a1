/*
 * Runs Util's string, version and JSON helpers over good and bad input in one test, showing that
 * each falls back to a default value instead of throwing.
 */
package com.zennetra.union.sdk.internal.common

import host.AppRunner
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class UtilTest {
    @Test
    fun conversionsFallBackInsteadOfThrowing() {
        assertEquals(12, Util.stringToIntOrDefault(" 12 "))
        assertEquals(-1, Util.stringToIntOrDefault("-1"))
        // A decimal string is not an integer here, so it answers the default 0, just as null does.
        assertEquals(0, Util.stringToIntOrDefault("1.5"))
        assertEquals(0, Util.stringToIntOrDefault(null))
        assertEquals(0L, Util.stringToLong(null))
        assertArrayEquals(longArrayOf(0, 200, 100), Util.stringArrayToLongArray(arrayOf("0", " 200", "100")))
        assertTrue(Util.isInteger("-42"))
        assertFalse(Util.isInteger("4.2"))

        // Version parts compare as numbers, not text, so 10 beats 9; missing trailing parts count
        // as zero, which makes 1.2 equal to 1.2.0.
        assertTrue(Util.compareStringVersion("1.10", "1.9") > 0)
        assertEquals(0, Util.compareStringVersion("1.2", "1.2.0"))
        assertTrue(Util.compareStringVersion("1.2.0", "1.2.1") < 0)

        val map = Util.jsonStringToMap("""{"price":600,"name":"gem"}""")
        assertEquals(mapOf("price" to "600", "name" to "gem"), map)
        // The map must be mutable, because putting a new key into a read-only map would throw.
        map["more"] = "x"
        assertEquals(emptyMap<String, String>(), Util.jsonStringToMap("not json"))
        // A null map gives an empty JSON object, not null.
        assertEquals("{}", Util.mapToJson(null).toString())
        assertEquals("1", Util.jsonToMap(JSONObject("""{"a":1}"""))["a"])
    }
}
