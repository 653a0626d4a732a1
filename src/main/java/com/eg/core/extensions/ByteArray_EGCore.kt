package com.eg.core.extensions

import java.io.IOException

/**
 * Convert byte array to hex string.
 */
@Throws(IOException::class)
fun ByteArray.toHex(): String {
    // Negative bytes print as two unsigned digits: byteArrayOf(10, -1) gives "0aff".
    return joinToString("") { "%02x".format(it) }
}
