/*
 * Rewrites outgoing requests so that bodies at or above a size threshold are sent gzip-compressed
 * with a Content-Encoding header, and so that requests advertise Accept-Encoding: gzip.
 * processRequest decides whether to compress, and every path then ends in addAcceptEncodingHeader,
 * which may copy the request again. Compression is lazy: the replacement body gzips the original
 * only when writeTo is called.
 */
package com.eg.core.network.interceptor

import com.eg.core.network.request.Request
import com.eg.core.network.request.RequestBody
import com.eg.core.network.response.Response
import java.io.OutputStream
import java.util.zip.GZIPOutputStream

/**
 * GZIP 压缩拦截器
 * 自动压缩请求体，并声明接受 GZIP 压缩的响应
 * 
 * @param minSizeToCompress 最小压缩阈值（字节），小于此值不压缩
 * @param compressRequestBody 是否压缩请求体
 * @param acceptGzipResponse 是否接受 GZIP 压缩的响应
 */
class GzipInterceptor(
    private val minSizeToCompress: Long = 1024, // 默认 1KB
    private val compressRequestBody: Boolean = true,
    private val acceptGzipResponse: Boolean = true
) : Interceptor {

    override suspend fun intercept(chain: Interceptor.Chain): Response {
        val processedRequest = processRequest(chain.request())
        return chain.proceed(processedRequest)
    }

    /**
     * 处理请求，如果需要则压缩请求体
     */
    private fun processRequest(request: Request): Request {
        // No body, compression turned off, an already gzipped body or a short one all skip
        // compression but still go through the Accept-Encoding check.
        val body = request.body ?: return addAcceptEncodingHeader(request)

        if (!compressRequestBody || body.isGzipped()) {
            return addAcceptEncodingHeader(request)
        }

        // A body reporting unknown length (-1) is below any positive threshold, so with the 1024
        // default it is sent uncompressed, as is a 1023-byte body, while a 1024-byte body is
        // compressed.
        if (body.contentLength() < minSizeToCompress) {
            return addAcceptEncodingHeader(request)
        }

        val compressedRequestBuilder = Request.Builder()
            .url(request.url)
            .method(request.method)
            .addHeaders(request.headers)
            .addQueryParams(request.queryParams)
            .body(createGzippedBody(body))

        // 添加 Content-Encoding: gzip 头
        request.tag?.let { compressedRequestBuilder.tag(it) }
        compressedRequestBuilder.addHeader("Content-Encoding", "gzip")

        return addAcceptEncodingHeader(compressedRequestBuilder.build())
    }

    /**
     * 添加 Accept-Encoding 头
     */
    private fun addAcceptEncodingHeader(request: Request): Request {
        if (!acceptGzipResponse) {
            return request
        }

        // 检查是否已经有 Accept-Encoding 头
        if (request.headers.keys.any { it.equals("Accept-Encoding", ignoreCase = true) }) {
            return request
        }

        // The copy carries only url, method, headers, query params, body and tag.
        val requestBuilder = Request.Builder()
            .url(request.url)
            .method(request.method)
            .addHeaders(request.headers)
            .addQueryParams(request.queryParams)

        request.body?.let { requestBuilder.body(it) }

        // 添加 Accept-Encoding: gzip 头
        request.tag?.let { requestBuilder.tag(it) }
        requestBuilder.addHeader("Accept-Encoding", "gzip")

        return requestBuilder.build()
    }

    /**
     * 创建 GZIP 压缩的请求体
     */
    private fun createGzippedBody(originalBody: RequestBody): RequestBody {
        return object : RequestBody {
            /**
             * Reporting itself as gzipped lets processRequest skip this body if it passes through
             * another GzipInterceptor.
             */
            override fun isGzipped() = true
            override fun contentType() = originalBody.contentType()
            override fun contentLength(): Long = -1 // 压缩后长度未知

            override fun writeTo(outputStream: OutputStream) {
                val gzipOutputStream = GZIPOutputStream(outputStream)
                originalBody.writeTo(gzipOutputStream)
                gzipOutputStream.flush()
                // Closing the gzip stream writes the gzip trailer and also closes the outputStream
                // passed in.
                gzipOutputStream.close()
            }
        }
    }
}
