/*
 * Wraps an HTTP response as its request, status code, message, headers and an optional body, all
 * fixed when the response is built. The mutable Builder collects these values and `build()` turns
 * them into a Response. `buildFromConnection` fills the Builder from an `HttpURLConnection`: first
 * the status, then each indexed header field, then a `ResponseBody` over the success or error
 * stream. Header lookups match the key exactly, including its case.
 */
package com.eg.core.network.response

import com.eg.core.network.request.Request
import java.io.IOException
import java.net.HttpURLConnection

/**
 * HTTP响应封装类
 */
class Response private constructor(
    val request: Request,
    val code: Int,
    val message: String,
    val headers: Map<String, List<String>>,
    val body: ResponseBody?
) {
    /**
     * Computed once from `code`; for example, 204 gives true and 304 gives false.
     */
    val isSuccessful: Boolean = code in 200..299

    /**
     * Returns null when the name is absent; when the header repeats, only the first value is
     * returned.
     */
    fun header(name: String): String? = headers[name]?.firstOrNull()
    
    /**
     * Returns an empty list rather than null, so callers can iterate without a check.
     */
    fun headers(name: String): List<String> = headers[name] ?: emptyList()
    
    class Builder {
        // Calling `build()` before this is set throws, because `lateinit` is read while still
        // uninitialised.
        lateinit var request: Request
        var code: Int = 0
        var message: String = ""
        // Keeps each header name's values in the order they were added.
        val headers = mutableMapOf<String, MutableList<String>>()
        var body: ResponseBody? = null

        fun request(request: Request) = apply { this.request = request }
        fun code(code: Int) = apply { this.code = code }
        fun message(message: String) = apply { this.message = message }
        fun addHeader(name: String, value: String) = apply {
            // `getOrPut` creates the list on the first occurrence, so a repeated header such as
            // `Set-Cookie` gathers all its values under one key.
            headers.getOrPut(name) { mutableListOf() }.add(value)
        }
        fun body(body: ResponseBody?) = apply { this.body = body }

        /**
         * 从HTTP连接的基本信息构建Response
         */
        @Throws(IOException::class)
        fun buildFromConnection(connection: HttpURLConnection, request: Request): Response {
            this.request = request
            // Reading `responseCode` makes `HttpURLConnection` send the request, so this step can
            // throw `IOException`.
            this.code = connection.responseCode
            this.message = connection.responseMessage ?: ""
            
            // 读取响应头
            var i = 0
            while (true) {
                // Index 0 is the status line, whose key is null; the fields end at a null value.
                val headerName = connection.getHeaderFieldKey(i)
                val headerValue = connection.getHeaderField(i) ?: break
                // Fields with a null key, such as the status line, are skipped, but the loop still
                // moves past them.
                if (headerName != null) {
                    addHeader(headerName, headerValue)
                }
                i++
            }
            
            // 获取响应体
            val isSuccessful = code in 200..299
            // `HttpURLConnection` reports -1 when the length is unknown, and `ResponseBody` passes
            // that -1 on to progress listeners.
            val contentLength = connection.contentLength.toLong()
            val contentType = connection.contentType ?: "text/plain"
            // Only a `Content-Encoding` key with this exact case is checked; a gzip body is
            // decompressed later in `ResponseBody.source()`.
            val isGzipped = headers["Content-Encoding"]?.firstOrNull()?.equals("gzip", ignoreCase = true) == true
            
            val inputStream = try {
                // `getInputStream` throws for error status codes, so the error stream is used for
                // codes outside 2xx. The error stream itself may be null.
                if (isSuccessful) connection.inputStream else connection.errorStream
            } catch (e: IOException) {
                null
            }
            // When no stream is available, `body` keeps any value set earlier through `body()`,
            // which is null by default.
            if (inputStream != null) {
                body = ResponseBody(inputStream, contentLength, contentType, isGzipped)
            }
            
            return build()
        }
        
        fun build(): Response {
            // `toMap()` gives the Response its own outer map, so later `addHeader` calls on this
            // Builder do not add keys to it.
            return Response(
                request,
                code,
                message,
                headers.toMap(),
                body
            )
        }
    }
}
