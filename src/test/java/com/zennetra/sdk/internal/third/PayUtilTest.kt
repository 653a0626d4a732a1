/*
 * Checks that PayUtil.fenToYuan divides fen by 100 to two decimals, rounding half up, so 0.5 fen
 * gives 0.01 and 0.4 gives 0.00.
 */
package com.zennetra.sdk.internal.third

import org.junit.Assert.assertEquals
import org.junit.Test

class PayUtilTest {
    @Test
    fun fenAreYuanWithTwoDecimalsRoundedHalfUp() {
        val yuan = listOf("12345", "5", "0.5", "0.4").map { PayUtil.fenToYuan(it).toPlainString() }
        assertEquals(listOf("123.45", "0.05", "0.01", "0.00"), yuan)
    }
}
