/*
 * Builds a client from a mutable Builder whose setters check their inputs, and runs each request
 * on the IO dispatcher through an ordered interceptor chain that starts at index 0. When
 * maxRetries is positive, build appends a retry interceptor after all user-added ones. The client
 * also holds a concurrent map of request ids to coroutine jobs, which the cancel methods stop and
 * then clear.
 */
package com.eg.core.network

import com.eg.core.network.interceptor.Interceptor
import com.eg.core.network.interceptor.InterceptorChain
import com.eg.core.network.interceptor.RetryInterceptor
import com.eg.core.network.request.HttpMethod
import com.eg.core.network.request.Request
import com.eg.core.network.request.RequestBuilder
import com.eg.core.network.response.Response
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class EGHttpClient private constructor(
    builder: Builder
) {
    val connectTimeout: Long = builder.connectTimeout
    val readTimeout: Long = builder.readTimeout
    /**
     * toList copies the builder's list, so this client keeps its retry interceptor after build
     * removes it from the builder.
     */
    internal val interceptors: List<Interceptor> = builder.interceptors.toList()
    private val activeRequests = ConcurrentHashMap<String, Job>()
    val maxRetries: Int = builder.maxRetries
    val retryInterval: Long = builder.retryInterval
    val shouldRetry: (Exception) -> Boolean = builder.shouldRetry

    suspend fun execute(request: Request): Response {
        return withContext(Dispatchers.IO) {
            // Index 0 makes interceptors run in the order they were added, with any retry
            // interceptor last.
            val chain = InterceptorChain(request, interceptors, 0, this@EGHttpClient)
            chain.proceed(request)
        }
    }

    /**
     * Returns true only for a registered id: its job is cancelled and then its entry removed. An
     * unknown id changes nothing and returns false.
     */
    fun cancelRequest(requestId: String): Boolean {
        val job = activeRequests[requestId]
        if (job != null) {
            job.cancel()
            activeRequests.remove(requestId)
            return true
        }
        return false
    }

    fun cancelAllRequests() {
        activeRequests.values.forEach { it.cancel() }
        activeRequests.clear()
    }

    /**
     * Each verb method returns a new RequestBuilder for that method and URL, bound to this client.
     */
    fun get(url: String) = RequestBuilder(HttpMethod.GET, url, this)
    fun post(url: String) = RequestBuilder(HttpMethod.POST, url, this)
    fun put(url: String) = RequestBuilder(HttpMethod.PUT, url, this)
    fun delete(url: String) = RequestBuilder(HttpMethod.DELETE, url, this)
    fun head(url: String) = RequestBuilder(HttpMethod.HEAD, url, this)
    fun options(url: String) = RequestBuilder(HttpMethod.OPTIONS, url, this)
    fun patch(url: String) = RequestBuilder(HttpMethod.PATCH, url, this)

    class Builder {
        internal var connectTimeout: Long = DEFAULT_TIMEOUT
        internal var readTimeout: Long = DEFAULT_TIMEOUT
        internal val interceptors: MutableList<Interceptor> = mutableListOf()
        internal var maxRetries: Int = 0
        internal var retryInterval: Long = 1000L // 1s default
        // Only IOExceptions are retried by default, and only when maxRetries is above zero, since
        // build creates no retry interceptor otherwise.
        internal var shouldRetry: (Exception) -> Boolean = { e -> e is IOException }

        fun connectTimeout(timeout: Long, unit: TimeUnit): Builder {
            require(timeout >= 0) { "Timeout must not be negative." }
            // Stored in milliseconds, so 5 SECONDS becomes 5000. Zero passes the check.
            connectTimeout = unit.toMillis(timeout)
            return this
        }

        fun readTimeout(timeout: Long, unit: TimeUnit): Builder {
            require(timeout >= 0) { "Timeout must not be negative." }
            readTimeout = unit.toMillis(timeout)
            return this
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        // Calling this with maxRetries 0 still records the interval and predicate, but build then
        // adds no retry interceptor.
        fun retry(
            maxRetries: Int,
            retryInterval: Long = 1000L,
            shouldRetry: (Exception) -> Boolean = { it is IOException }
        ): Builder {
            require(maxRetries >= 0) { "Max retries must not be negative." }
            require(retryInterval >= 0) { "Retry interval must not be negative." }
            this.maxRetries = maxRetries
            this.retryInterval = retryInterval
            this.shouldRetry = shouldRetry
            return this
        }

        fun build(): EGHttpClient {
            // The retry interceptor runs after all user-added interceptors
            if (maxRetries > 0) {
                val retryInterceptor = RetryInterceptor(maxRetries, retryInterval, shouldRetry)
                interceptors.add(retryInterceptor)
                // Taken out of the builder once the client has its copy, so a second build adds one
                // retry interceptor, not two.
                return EGHttpClient(this).also { interceptors.remove(retryInterceptor) }
            }
            return EGHttpClient(this)
        }
    }

    companion object {
        /**
         * 10000 ms, which is 10 seconds, used for both connect and read timeouts.
         */
        private const val DEFAULT_TIMEOUT = 10000L
    }

}
