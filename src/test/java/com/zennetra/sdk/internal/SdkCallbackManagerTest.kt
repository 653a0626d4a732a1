/*
 * Checks that SdkCallbackManager, a shared singleton, holds one callback at a time: each
 * registerCallback replaces the previous one, so a dispatch reaches only the callback registered
 * last.
 */
package com.zennetra.sdk.internal

import org.junit.Assert.assertEquals
import org.junit.Test

class SdkCallbackManagerTest {

    @Test
    fun resultsGoToTheLastRegisteredCallbackOnly() {
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        // A dispatch made before this test registers anything must end up in neither list.
        SdkCallbackManager.get().dispatchCallback(1, 2, "before")
        SdkCallbackManager.get().registerCallback { request, result, message -> first += "$request/$result/$message" }
        SdkCallbackManager.get().dispatchCallback(2, 2, "login")
        SdkCallbackManager.get().registerCallback { request, result, message -> second += "$request/$result/$message" }
        SdkCallbackManager.get().dispatchCallback(7, 1, "exit")

        assertEquals(listOf("2/2/login"), first)
        assertEquals(listOf("7/1/exit"), second)
    }
}
