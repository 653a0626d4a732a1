/*
 * Holds a mutable set of headers, configured through chainable methods, and adds them to every
 * request passing through. The map is read on each intercept, so changes made after installation
 * affect later requests.
 */
package com.eg.core.network.interceptor

import com.eg.core.network.request.Request
import com.eg.core.network.response.Response

/**
 * 请求头拦截器
 * 用于添加或修改请求头
 */
class HeaderInterceptor : Interceptor {
    private val headers = mutableMapOf<String, String>()

    /**
     * 添加请求头
     */
    fun addHeader(name: String, value: String): HeaderInterceptor {
        // A repeated name replaces the earlier value; keys are case-sensitive, so different
        // casings stay separate entries.
        headers[name] = value
        return this
    }

    /**
     * 批量添加请求头
     */
    fun addHeaders(headers: Map<String, String>): HeaderInterceptor {
        this.headers.putAll(headers)
        return this
    }

    /**
     * 删除请求头
     */
    fun removeHeader(name: String): HeaderInterceptor {
        headers.remove(name)
        return this
    }

    /**
     * 清除所有请求头
     */
    fun clearHeaders(): HeaderInterceptor {
        headers.clear()
        return this
    }

    override suspend fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // With nothing configured, the original request is forwarded without copying.
        if (headers.isEmpty()) {
            return chain.proceed(originalRequest)
        }

        val newRequestBuilder = Request.Builder()
            .url(originalRequest.url)
            .method(originalRequest.method)
            .addHeaders(originalRequest.headers)
            .addQueryParams(originalRequest.queryParams)

        originalRequest.body?.let { newRequestBuilder.body(it) }

        originalRequest.tag?.let { newRequestBuilder.tag(it) }
        // Configured headers are added after the original ones are copied.
        newRequestBuilder.addHeaders(headers)

        return chain.proceed(newRequestBuilder.build())
    }
}
