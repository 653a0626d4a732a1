/*
 * Creates a fresh digest object on each call and returns its result as lowercase hex.
 */
package com.eg.core.codec

object Codec {

    fun md5(input: String): String {
        return MD5Algorithm().digest(input)
    }

    fun sha1(input: String): String {
        return SHA1Algorithm().digest(input)
    }

    fun sha256(input: ByteArray): String {
        return SHA256Algorithm().digest(input)
    }
}
