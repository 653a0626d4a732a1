/*
 * Request body backed by an in-memory string, sent as UTF-8 bytes and optionally gzip-compressed
 * while being written.
 */
package com.eg.core.network.request

import java.io.IOException
import java.io.OutputStream
import java.util.zip.GZIPOutputStream

class StringRequestBody(
    private val content: String,
    private val type: String,
    private val gzipped: Boolean
) : RequestBody {
    override fun contentType(): String = type
    
    override fun contentLength(): Long {
        return if (gzipped) {
            // Desconocido hasta que se aplica la compresión
            -1
        } else {
            // Counts UTF-8 bytes, not characters: "añ" gives 3; the string is encoded again on
            // each call.
            content.toByteArray(Charsets.UTF_8).size.toLong()
        }
    }
    
    /**
     * Returns the original text, uncompressed even when gzipped is true.
     */
    fun content(): String = content
    
    @Throws(IOException::class)
    override fun writeTo(outputStream: OutputStream) {
        // Encoded on each call, so writeTo can be called more than once.
        val bytes = content.toByteArray(Charsets.UTF_8)
        
        if (gzipped) {
            // finish() writes the gzip trailer and leaves outputStream open for the caller.
            val stream = GZIPOutputStream(outputStream)
            stream.write(bytes)
            stream.flush()
            stream.finish()
        } else {
            // Writes exactly the byte count that contentLength() reports.
            outputStream.write(bytes)
            outputStream.flush()
        }
    }
    
    override fun isGzipped(): Boolean = gzipped
}
