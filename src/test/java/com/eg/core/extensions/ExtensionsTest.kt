/*
 * Tests two extensions. generateNonce gives a string of exactly the asked length with no line
 * breaks, and putPairs writes lists, maps and arrays into a JSONObject as nested JSON.
 */
package com.eg.core.extensions

import host.AppRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class ExtensionsTest {
    @Test
    fun nonceHasNoLineBreaks() {
        val nonce = 100.generateNonce()
        assertEquals(100, nonce.length)
        assertFalse(nonce.contains('\n'))
        // A second, smaller length is checked for line breaks only.
        assertFalse(17.generateNonce().contains('\n'))
    }

    @Test
    fun putPairsWritesListsMapsAndArraysAsJson() {
        val json = JSONObject().apply {
            putPairs("ids" to listOf(1, 2), "user" to mapOf("name" to "a"), "tags" to arrayOf("x"), "level" to 3)
        }
        assertEquals("""{"ids":[1,2],"user":{"name":"a"},"tags":["x"],"level":3}""", json.toString())
    }
}
