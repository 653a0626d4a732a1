/*
 * Tests RetryInterceptor through the client and directly. 500 replies are retried until success or
 * until the retries run out. Connection errors are retried and then rethrown, and the back-off
 * delay doubles each time. retry(n, d) allows n retries after the first attempt, so a request
 * makes at most n + 1 calls.
 */
package com.eg.core.network

import com.eg.core.network.interceptor.Interceptor
import com.eg.core.network.interceptor.RetryInterceptor
import com.eg.core.network.request.Request
import com.eg.core.network.response.Response
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HttpRetryTest {

    /** A server that answers 500 to the first [failures] requests, then 200 "done". */
    private fun flakyServer(failures: Int, hits: AtomicInteger): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val body = "done".toByteArray()
                // hits counts every request, so the first failures get 500 and later ones 200, all
                // with the same "done" body. E.g. with failures 2, hits 1 and 2 get 500 and hit 3
                // gets 200.
                exchange.sendResponseHeaders(if (hits.incrementAndGet() <= failures) 500 else 200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }

    @Test
    fun serverErrorsAreRetriedUntilSuccess() {
        val hits = AtomicInteger()
        val server = flakyServer(2, hits)
        try {
            // Three retries with a 1 ms base delay keep the test quick; two failures use up only
            // two of them.
            val client = EGHttpClient.Builder().retry(3, 1).build()
            val response = runBlocking { client.get("http://127.0.0.1:${server.address.port}/x").execute() }
            assertEquals(200, response.code)
            assertEquals("done", response.body?.string())
            // Three hits: two 500s, then the 200.
            assertEquals(3, hits.get())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun serverErrorsGiveUpAfterTheMaximum() {
        val hits = AtomicInteger()
        val server = flakyServer(10, hits)
        try {
            val client = EGHttpClient.Builder().retry(2, 1).build()
            val response = runBlocking { client.get("http://127.0.0.1:${server.address.port}/x").execute() }
            // After the last retry the 500 response is returned, not thrown. Status errors end as
            // a response, connection errors as an exception.
            assertEquals(500, response.code)
            // retry(2) gives 1 + 2 = 3 calls before giving up, even though the server would fail
            // ten times.
            assertEquals(3, hits.get())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun connectionErrorsAreRetriedThenThrown() {
        // The socket is closed at once, so each attempt is refused by a port with no listener.
        val port = ServerSocket(0).use { it.localPort }
        val failures = mutableListOf<Exception>()
        // The predicate sees each failure and retries only IOException. It is consulted even on
        // the last attempt, which is why 3 attempts leave 3 entries.
        val client = EGHttpClient.Builder().retry(2, 1) { failures.add(it); it is IOException }.build()

        assertThrows(IOException::class.java) {
            runBlocking { client.get("http://127.0.0.1:$port/x").execute() }
        }
        assertEquals(3, failures.size)
    }

    @Test
    fun backOffDoublesAndOnlyMatchingErrorsAreRetried() {
        val request = Request.Builder().url("http://unused/").build()
        var calls = 0
        // proceed always throws, so every attempt fails and calls counts the attempts.
        val chain = object : Interceptor.Chain {
            override fun request() = request
            override suspend fun proceed(request: Request): Response { calls++; throw IOException("down") }
        }
        val start = System.currentTimeMillis()
        assertThrows(IOException::class.java) { runBlocking { RetryInterceptor(3, 50).intercept(chain) } }
        // One call plus three retries.
        assertEquals(4, calls)
        // 50 + 100 + 200 ms of back-off.
        assertEquals(true, System.currentTimeMillis() - start >= 350)

        calls = 0
        // A predicate that always answers false stops retrying, so the first IOException is thrown
        // after a single call.
        assertThrows(IOException::class.java) { runBlocking { RetryInterceptor(3, 50) { false }.intercept(chain) } }
        assertEquals(1, calls)
    }
}
