/*
 * Builds a multipart/form-data body from text fields and file parts, each with its own header map
 * and body. The Builder collects the parts and fixes one boundary at creation. contentLength sums
 * each part's computed size plus the closing delimiter. writeTo sends the boundaries and headers
 * through a shared UTF-8 writer and the body bytes straight to the underlying stream, so the
 * writer is flushed before and after each body to keep text and bytes in order.
 */
package com.eg.core.network.request

import java.io.BufferedWriter
import java.io.File
import java.io.OutputStream
import java.io.OutputStreamWriter

/**
 * 多部分表单请求体实现
 */
class MultipartBody private constructor(
    private val parts: List<Part>,
    private val boundary: String
) : RequestBody {

    /**
     * 表单部分
     */
    class Part(
        private val headers: Map<String, String>,
        private val body: RequestBody
    ) {
        /**
         * This must count exactly the bytes that writeTo emits. toByteArray defaults to UTF-8,
         * matching the writer. With boundary "B", the opening line "--B\r\n" is 5 bytes and the
         * blank separator line is 2 bytes.
         */
        fun calculateLength(boundary: String): Long {
            val start = "--$boundary\r\n".toByteArray().size.toLong()
            val headersSize = headers.entries.sumOf {
                "${it.key}: ${it.value}\r\n".toByteArray().size.toLong()
            }
            val headerEnd = "\r\n".toByteArray().size.toLong()
            val bodySize = body.contentLength()
            val end = "\r\n".toByteArray().size.toLong()

            return start + headersSize + headerEnd + bodySize + end
        }

        /**
         * Text goes through the writer and the body goes through outputStream, so both must refer
         * to the same underlying stream.
         */
        fun writeTo(outputStream: OutputStream, boundary: String, writer: BufferedWriter) {
            // 写入分隔符
            writer.write("--$boundary\r\n")

            // 写入头部
            headers.forEach { (key, value) ->
                writer.write("$key: $value\r\n")
            }

            // 写入头部和内容的分隔符
            writer.write("\r\n")
            // Without this flush the buffered header text would reach the stream after the body
            // bytes.
            writer.flush()

            // 写入内容
            body.writeTo(outputStream)

            // 写入结束分隔符
            writer.write("\r\n")
            writer.flush()
        }
    }

    /**
     * 构建器
     */
    class Builder {
        private val parts = mutableListOf<Part>()
        /**
         * Every part and the closing delimiter use this one boundary, which is taken from the
         * clock when the builder is created.
         */
        private val boundary = "EGHttp-${System.currentTimeMillis()}"

        /**
         * 添加表单字段
         */
        fun addFormField(name: String, value: String): Builder {
            // Text fields carry only a Content-Disposition header and no Content-Type.
            val headers = mapOf(
                "Content-Disposition" to "form-data; name=\"$name\""
            )
            val body = RequestBody.text(value)
            parts.add(Part(headers, body))
            return this
        }

        /**
         * 添加文件
         */
        fun addFilePart(name: String, file: File, contentType: String): Builder {
            val headers = mapOf(
                "Content-Disposition" to "form-data; name=\"$name\"; filename=\"${file.name}\"",
                "Content-Type" to contentType
            )
            val body = RequestBody.file(file, contentType)
            parts.add(Part(headers, body))
            return this
        }

        /**
         * 添加文件并设置进度监听
         */
        fun addFilePart(name: String, file: File, contentType: String, progressListener: ProgressListener): Builder {
            val headers = mapOf(
                "Content-Disposition" to "form-data; name=\"$name\"; filename=\"${file.name}\"",
                "Content-Type" to contentType
            )
            val baseBody = RequestBody.file(file, contentType)
            // Progress counts only this part's body bytes, not its boundary or headers. The
            // wrapper's close flushes and reports done without closing the shared stream.
            val body = ProgressRequestBody(baseBody, progressListener)
            parts.add(Part(headers, body))
            return this
        }

        /**
         * 构建MultipartBody
         */
        fun build(): MultipartBody {
            return MultipartBody(parts, boundary)
        }
    }

    /**
     * The boundary named here must be the same one that writeTo writes.
     */
    override fun contentType(): String = "multipart/form-data; boundary=$boundary"

    override fun contentLength(): Long {
        val partsLength = parts.sumOf { it.calculateLength(boundary) }
        // The closing delimiter adds two trailing dashes. For boundary "B", "--B--\r\n" is 7
        // bytes.
        val endBoundary = "--$boundary--\r\n".toByteArray().size.toLong()
        return partsLength + endBoundary
    }

    override fun writeTo(outputStream: OutputStream) {
        // The writer is flushed but never closed, so the caller's stream stays open.
        val writer = BufferedWriter(OutputStreamWriter(outputStream, Charsets.UTF_8))

        // 写入各部分
        parts.forEach { part ->
            part.writeTo(outputStream, boundary, writer)
        }

        // 写入结束分隔符
        writer.write("--$boundary--\r\n")
        writer.flush()
    }

    override fun isGzipped(): Boolean = false
}
