/*
 * Pairs each algorithm's provider name with a cipher transformation, empty for digests.
 */
package com.eg.core.codec

enum class AlgorithmName(val algorithm: String, val transformation: String) {

    MD5("MD5", ""),
    SHA1("SHA-1", ""),
    SHA256("SHA-256", ""),
    RSA("RSA", "RSA/ECB/PKCS1Padding")
}
