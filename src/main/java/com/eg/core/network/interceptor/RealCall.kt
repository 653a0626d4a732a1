/*
 * Runs one HTTP request: execute puts a coroutine timeout over the whole exchange and maps
 * failures, while executeRequest opens an HttpURLConnection, applies method, headers and body,
 * connects and builds the Response from it. Any CancellationException, including a timeout,
 * reaches the caller as IOException, IOExceptions pass unchanged, and other exceptions are
 * wrapped.
 */
package com.eg.core.network.interceptor

import com.eg.core.network.EGHttpClient
import com.eg.core.network.request.HttpMethod
import com.eg.core.network.request.Request
import com.eg.core.network.response.Response
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Executes a single [Request] over an [HttpURLConnection].
 *
 * @property request The [Request] object to execute.
 * @property client The [EGHttpClient] instance managing this call.
 */
internal class RealCall(
    private val request: Request,
    private val client: EGHttpClient
) {

    suspend fun execute(): Response {
        val connectTimeout = client.connectTimeout
        val readTimeout = client.readTimeout
        return try {
            // The overall budget is the sum of both timeouts, so connect 10000 and read 30000
            // allow 40000 ms in total.
            val timeout = connectTimeout + readTimeout

            withTimeout(timeout) {
                executeRequest(connectTimeout, readTimeout)
            }
        } catch (e: CancellationException) {
            throw IOException("Request timed out.", e)
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            throw Exception("Request exception.", e)
        }
    }

    private suspend fun executeRequest(
        connectTimeoutMs: Long,
        readTimeoutMs: Long
    ): Response {
        val url = URL(request.getCompleteUrl())
        val conn = withContext(Dispatchers.IO) {
            url.openConnection()
        } as HttpURLConnection

        try {
            conn.connectTimeout = connectTimeoutMs.toInt()
            conn.readTimeout = readTimeoutMs.toInt()
            conn.doInput = true
            conn.instanceFollowRedirects = true
            // The enum constant's name is used as the HTTP verb, for example POST.
            conn.requestMethod = request.method.name

            for ((k, v) in request.headers) {
                conn.setRequestProperty(k, v)
            }

            val body = request.body
            if (body != null) {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", body.contentType())

                val contentLength = body.contentLength()
                // A length of -1 means unknown, so no Content-Length header is sent.
                if (contentLength != -1L) {
                    conn.setRequestProperty("Content-Length", contentLength.toString())
                }

                if (body.isGzipped()) {
                    conn.setRequestProperty("Content-Encoding", "gzip")
                }

                // Opening the output stream connects implicitly, and the cancellation check stops
                // a cancelled call before the body is written.
                conn.outputStream.use { os ->
                    coroutineContext.ensureActive()
                    body.writeTo(os)
                }
            } else {
                // Bodiless POST, PUT and PATCH requests still declare a zero length.
                if (request.method == HttpMethod.POST ||
                    request.method == HttpMethod.PUT ||
                    request.method == HttpMethod.PATCH
                ) {
                    conn.setRequestProperty("Content-Length", "0")
                }
            }

            // If writing the body already connected, this call has no effect.
            withContext(Dispatchers.IO) {
                conn.connect()
            }

            // The connection is not disconnected on this path, so the response can still read from
            // it.
            return Response.Builder().buildFromConnection(conn, request)

        } catch (e: Exception) {
            // The connection is released before the error is rethrown.
            conn.disconnect()
            throw e
        }
    }
}
