/*
 * Each POST becomes a RequestBuilder lambda, which send executes on an IO coroutine and folds into
 * a Result holding the body text. The three public entry points differ only in how they build the
 * request. One shared client carries the timeouts for every call, and no call blocks its caller.
 */
package com.zennetra.union.sdk.internal.net

import com.eg.core.extensions.runOnUiThread
import com.eg.core.internal.launchIOScope
import com.eg.core.network.EGHttpClient
import com.eg.core.network.request.RequestBuilder
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The union SDK's HTTP calls, on com.eg.core's client. The request runs off the main thread; the
 * listener hears onStart, then onSuccess or onError, then onComplete, all on the main thread. A
 * reply other than 2xx goes to onError.
 */
object JNetwork {

    interface OnRequestListener<T> {
        fun onStart()
        fun onSuccess(response: T)
        fun onError(e: Throwable)
        fun onComplete()
    }

    /** A reply's body, read off the main thread before the listener gets it. */
    class Response internal constructor(private val body: String) {
        fun string(): String = body
    }

    private const val TIMEOUT_SECONDS = 15L

    /**
     * Built once and shared by every request, so the 15-second connect and read limits apply to
     * all of them.
     */
    private val client = EGHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    /** A form POST. */
    @JvmStatic
    fun post(url: String, params: Map<String, String>, listener: OnRequestListener<Response>) =
        send(listener) { client.post(url).formBody(params) }

    /** A form POST with extra request headers. */
    @JvmStatic
    fun post(url: String, headers: Map<String, String>, params: Map<String, String>, listener: OnRequestListener<Response>) =
        send(listener) { client.post(url).headers(headers).formBody(params) }

    /** A POST of a UTF-8 JSON body. */
    @JvmStatic
    fun postBody(url: String, body: ByteArray, listener: OnRequestListener<Response>) =
        send(listener) { client.post(url).jsonBody(String(body, Charsets.UTF_8)) }

    private fun send(listener: OnRequestListener<Response>, request: () -> RequestBuilder) {
        runOnUiThread { listener.onStart() }
        launchIOScope {
            val result: Result<String> = try {
                // request() is called inside the try, so an error raised while building the URL or
                // body reaches onError like a network failure.
                val response = request().execute()
                // The body is read fully on the IO thread. A missing body becomes an empty string,
                // so a 2xx with no body reaches onSuccess with "".
                val body = response.body?.string().orEmpty()
                if (response.isSuccessful) Result.success(body)
                else Result.failure(IOException("HTTP ${response.code} ${response.message}"))
            } catch (e: Exception) {
                Result.failure(e)
            }
            runOnUiThread {
                // Exactly one of onSuccess or onError runs, then onComplete, all in the same
                // UI-thread task. E.g. a 404 Not Found reply becomes onError with
                // IOException("HTTP 404 Not Found").
                result.fold({ listener.onSuccess(Response(it)) }, { listener.onError(it) })
                listener.onComplete()
            }
        }
    }
}
