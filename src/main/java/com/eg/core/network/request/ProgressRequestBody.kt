package com.eg.core.network.request

import java.io.OutputStream

/**
 * 支持进度监听的请求体包装器
 */
class ProgressRequestBody(
    private val delegate: RequestBody,
    private val progressListener: ProgressListener
) : RequestBody {

    override fun contentType(): String = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(outputStream: OutputStream) {
        // The total is the delegate's length, and percentages are computed against it.
        val contentLength = contentLength()
        val progressOutputStream = ProgressOutputStream(outputStream, progressListener, contentLength)

        delegate.writeTo(progressOutputStream)
        progressOutputStream.close()
    }

    override fun isGzipped(): Boolean = delegate.isGzipped()

    /**
     * 带进度的输出流
     */
    private class ProgressOutputStream(
        private val outputStream: OutputStream,
        private val progressListener: ProgressListener,
        private val contentLength: Long
    ) : OutputStream() {

        private var bytesWritten = 0L
        private var lastReportedProgress = 0L

        override fun write(b: Int) {
            outputStream.write(b)
            bytesWritten++
            reportProgress()
        }

        override fun write(b: ByteArray) {
            outputStream.write(b)
            bytesWritten += b.size
            reportProgress()
        }

        override fun write(b: ByteArray, off: Int, len: Int) {
            outputStream.write(b, off, len)
            bytesWritten += len
            reportProgress()
        }

        override fun flush() {
            outputStream.flush()
        }

        override fun close() {
            // The caller's stream stays open for what it writes next, e.g. the rest of a
            // multipart body. done=true is sent only from close(), which writeTo calls at the end.
            outputStream.flush()
            reportProgress(true)
        }

        private fun reportProgress(done: Boolean = false) {
            // Only whole-percent steps trigger a callback. With contentLength 1000, a move from 9
            // to 15 bytes goes from 0% to 1% and reports. With a length of 0 or unknown (-1),
            // every write that adds bytes reports.
            val progress = if (contentLength > 0) bytesWritten * 100 / contentLength else bytesWritten
            val lastProgress = if (contentLength > 0) lastReportedProgress * 100 / contentLength else lastReportedProgress

            // 仅当进度有明显变化时才报告
            if (done || progress > lastProgress) {
                progressListener.onProgress(bytesWritten, contentLength, done)
                // Bytes are stored, not the percent, and are rescaled on the next comparison.
                lastReportedProgress = bytesWritten
            }
        }
    }
}
