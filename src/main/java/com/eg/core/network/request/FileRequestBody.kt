/*
 * Streams a file's bytes into an output stream, with the file's MIME type and size as the content
 * type and length.
 */
package com.eg.core.network.request

import java.io.File
import java.io.OutputStream

/**
 * 文件请求体
 */
class FileRequestBody(private val file: File, private val type: String) : RequestBody {

    override fun contentType(): String = type

    override fun contentLength(): Long = file.length()

    override fun writeTo(outputStream: OutputStream) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        // The file is read in DEFAULT_BUFFER_SIZE chunks until read returns -1. `use` closes the
        // file stream, but the caller's stream is only flushed and stays open.
        file.inputStream().buffered().use { input ->
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
        }
        outputStream.flush()
    }

    override fun isGzipped(): Boolean = false
}
