/*
 * Gives an Algorithm message-digest hashing of strings, bytes or files; each path runs
 * MessageDigest under the algorithm's name and formats the result with bytesToHex.
 */
package com.eg.core.codec

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

interface DigestAlgorithm : Algorithm {

    fun digest(input: String): String {
        return digest(input.toByteArray())
    }

    fun digest(input: ByteArray): String {
        val md = MessageDigest.getInstance(algorithm().algorithm)
        val digest = md.digest(input)
        return bytesToHex(digest)
    }

    fun digest(file: File): String {
        val bytes = ByteArray(8192) // 8KB buffer
        val md = MessageDigest.getInstance(algorithm().algorithm)
        // Reads 8 KB at a time, so large files are never loaded whole, and use closes the stream.
        FileInputStream(file).use { fis ->
            var bytesRead = fis.read(bytes)
            while (bytesRead != -1) {
                md.update(bytes, 0, bytesRead)
                bytesRead = fis.read(bytes)
            }
        }
        val digest = md.digest()
        return bytesToHex(digest)
    }

    fun bytesToHex(bytes: ByteArray): String {
        val hexString = StringBuilder()
        for (byte in bytes) {
            // The 0xFF mask turns byte -1 into 255, printed as ff.
            val hex = String.format("%02x", 0xFF and byte.toInt())
            hexString.append(hex)
        }
        return hexString.toString()
    }
}
