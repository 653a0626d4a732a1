/*
 * Wraps a response stream that can be read once. On first use it adds gzip decompression when
 * needed and a buffer on top. `source()`, `bytes()` and `saveToFile` all share the single stream
 * that `source()` creates. `bytes()` and `saveToFile` close it when they finish. `string()` caches
 * its decoded result, so it can be called again after the stream has been read. `close()` releases
 * both the wrapper and the raw stream.
 */
package com.eg.core.network.response

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

/**
 * HTTP响应体封装类，支持流式读取和文件保存
 */
class ResponseBody(
    private val inputStream: InputStream,
    private val contentLength: Long,
    private val contentType: String,
    private val isGzipped: Boolean
) : Closeable {
    /**
     * These caches let `string()` return the same result on later calls without touching the
     * stream, which is consumed by then.
     */
    private var cachedBytes: ByteArray? = null
    private var cachedString: String? = null
    /**
     * Only `close()` sets this flag.
     */
    private var closed = false
    private var bufferedSource: BufferedInputStream? = null

    fun contentType(): String = contentType

    fun contentLength(): Long = contentLength

    /**
     * 获取输入流
     */
    @Throws(IOException::class)
    fun source(): InputStream {
        // After `close()`, no new stream is handed out.
        if (closed) throw IOException("Response body is closed")
        // The wrapper is created on the first call and then reused, so every caller reads from the
        // same position.
        if (bufferedSource == null) {
            bufferedSource = BufferedInputStream(
                if (isGzipped) GZIPInputStream(inputStream) else inputStream
            )
        }
        return bufferedSource!!
    }

    /**
     * 将响应体读取为字节数组
     */
    @Throws(IOException::class)
    private fun bytes(): ByteArray {
        if (cachedBytes != null) return cachedBytes!!
        
        // `use` closes the source when reading ends, so the underlying stream cannot be read again
        // afterwards.
        val bytes = source().use { input ->
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var read: Int
            // `also` stores each read count; -1 marks the end of the stream.
            while (input.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            output.toByteArray()
        }
        cachedBytes = bytes
        return bytes
    }

    /**
     * 将响应体读取为字符串
     */
    fun string(): String {
        if (cachedString != null) return cachedString!!
        
        // The bytes are always decoded as UTF-8; any charset given in `contentType` is not read.
        val str = String(bytes(), Charset.forName("UTF-8"))
        cachedString = str
        return str
    }

    /**
     * 将响应体保存到文件
     *
     * @param file 目标文件
     * @param progressListener 进度监听器
     */
    @JvmOverloads
    @Throws(IOException::class)
    fun saveToFile(file: File, progressListener: ProgressListener? = null): File {
        // 确保父目录存在
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        
        // This path streams straight to disk and fills no cache, so a later `string()` cannot
        // recover the data.
        source().use { input ->
            FileOutputStream(file).use { fos ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var bytesRead: Int
                var totalBytesRead = 0L
                
                // `bytesRead` counts bytes after decompression, while `contentLength` comes from
                // the header. For example, reads of 8192, 8192 and 3616 bytes report 8192, 16384
                // and 20000.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    fos.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead
                    progressListener?.onProgress(
                        totalBytesRead,
                        contentLength,
                        false
                    )
                }
                fos.flush()
                // The length may be unknown (-1) or the compressed size, so done is told once the
                // stream has ended.
                progressListener?.onProgress(totalBytesRead, contentLength, true)
            }
        }
        // Returns the same file so callers can chain further calls.
        return file
    }

    /**
     * The `closed` check makes repeated calls do nothing. The buffered wrapper is closed before
     * the raw stream.
     */
    @Throws(IOException::class)
    override fun close() {
        if (!closed) {
            bufferedSource?.close()
            inputStream.close()
            closed = true
        }
    }
}
