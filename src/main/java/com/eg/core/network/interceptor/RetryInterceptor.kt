/*
 * Sends a request through the chain and repeats it on failure, using a RetryConfig from the
 * request's tag or the constructor defaults. The limit, interval and predicate are resolved once
 * before the loop. An unsuccessful response, or an exception the predicate accepts, leads to a
 * doubling delay and another attempt until the retries are used up.
 */
package com.eg.core.network.interceptor

import com.eg.core.network.request.Request
import com.eg.core.network.request.RequestBuilder
import com.eg.core.network.response.Response
import com.eg.core.network.retry.RetryConfig
import java.io.IOException
import kotlinx.coroutines.delay

/**
 * 重试拦截器
 *
 * 用于处理网络请求失败时的自动重试
 */
class RetryInterceptor(
    private val maxRetries: Int = 3,
    private val retryInterval: Long = 1000L,
    private val shouldRetry: (Exception) -> Boolean = { it is IOException }
) : Interceptor {

    override suspend fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // 获取请求特定的重试配置（如果有）
        val requestRetryConfig = getRequestRetryConfig(request)
        // A null config, or a null value inside it, falls back to the matching constructor value.
        val actualMaxRetries = requestRetryConfig?.maxRetries ?: maxRetries
        val actualRetryInterval = requestRetryConfig?.retryInterval ?: retryInterval
        val actualShouldRetry = requestRetryConfig?.shouldRetry ?: shouldRetry

        // 不允许重试时直接执行请求
        if (actualMaxRetries <= 0) {
            // With a limit of zero or less the request runs once, and any exception reaches the
            // caller unchanged.
            return chain.proceed(request)
        }

        var retryCount = 0
        var lastException: Exception? = null

        // Allows up to the limit plus one attempts in total.
        while (retryCount <= actualMaxRetries) {
            try {
                val response = chain.proceed(request)

                // 如果响应不成功且还有重试次数，则重试
                if (!response.isSuccessful && retryCount < actualMaxRetries) {
                    // The wait doubles with each retry: an interval of 1000 ms gives waits of
                    // 1000, 2000 and 4000 ms across three retries. An unsuccessful response on the
                    // last allowed attempt is returned as is.
                    retryCount++
                    // 指数退避策略
                    delay(actualRetryInterval * (1 shl (retryCount - 1)))
                    continue
                }

                return response
            } catch (e: Exception) {
                lastException = e

                // 检查是否应该重试
                if (actualShouldRetry(e) && retryCount < actualMaxRetries) {
                    // Only exceptions the predicate accepts are retried, which by default means
                    // IOException. Other exceptions, and any exception after the last retry, are
                    // rethrown.
                    retryCount++
                    // 指数退避策略
                    delay(actualRetryInterval * (1 shl (retryCount - 1)))
                } else {
                    throw e
                }
            }
        }

        throw lastException ?: IOException("Unknown error during request execution")
    }

    // Returns a config only for a Pair tag whose first element equals the retry tag key and whose
    // second element is a RetryConfig.
    private fun getRequestRetryConfig(request: Request): RetryConfig? {
        // 从请求标签中获取重试配置
        return when (val tag = request.tag) {
            is Pair<*, *> -> {
                if (tag.first == RequestBuilder.REQUEST_RETRY_TAG) {
                    tag.second as? RetryConfig
                } else null
            }
            else -> null
        }
    }
}
