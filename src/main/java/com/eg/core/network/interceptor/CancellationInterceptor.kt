/*
 * Checks coroutine cancellation before and after the downstream chain runs, turning cancellation
 * seen during or after it into an IOException.
 */
package com.eg.core.network.interceptor

import com.eg.core.network.response.Response
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * 取消请求拦截器
 * 用于处理请求的取消逻辑
 */
class CancellationInterceptor: Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): Response {
        // A cancellation found here, outside the try, propagates unchanged as
        // CancellationException.
        coroutineContext.ensureActive()

        try {
            val response = chain.proceed(chain.request())
            coroutineContext.ensureActive()
            return response
        } catch (e: CancellationException) {
            throw IOException("Request was cancelled", e)
        }
    }
}
