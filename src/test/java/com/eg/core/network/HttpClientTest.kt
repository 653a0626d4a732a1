/*
 * Exercises the core HTTP client against local servers on free ports. A hand-written socket reply
 * checks gzip decoding, and a JDK HttpServer checks query encoding. Body and download classes are
 * driven directly on in-memory streams and a temp file. The last test uses an address where
 * nothing listens, checking that the loading dialog closes after a failure in both the callback
 * and the suspend forms of apiRequest.
 */
package com.eg.core.network

import android.app.Activity
import com.eg.core.network.request.ProgressListener
import com.eg.core.network.request.ProgressRequestBody
import com.eg.core.network.request.RequestBody
import com.eg.core.network.response.ResponseBody
import com.eg.core.widget.LoadingView
import com.sun.net.httpserver.HttpServer
import host.AppRunner
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import testutil.waitUntil

@RunWith(AppRunner::class)
class HttpClientTest {

    @Test
    fun responseHeadersAreReadSoAGzippedBodyIsDecoded() {
        // The test gzips the expected body itself, so the client has to decode it to read "hello".
        val gzipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write("hello".toByteArray()) } }.toByteArray()
        // Port 0 lets the system pick a free port, read back through localPort.
        val server = ServerSocket(0)
        thread {
            server.accept().use { socket ->
                val input = socket.getInputStream().bufferedReader()
                // Reads and discards request lines up to the blank line that ends the headers;
                // orEmpty treats end of stream as that blank line. A GET has no body to read.
                while (input.readLine().orEmpty().isNotEmpty()) Unit
                socket.getOutputStream().apply {
                    // Content-Length is the compressed size, so the client must frame the reply on
                    // the gzipped bytes and decode afterwards.
                    write("HTTP/1.1 200 OK\r\nContent-Encoding: gzip\r\nContent-Length: ${gzipped.size}\r\n\r\n".toByteArray())
                    write(gzipped)
                    flush()
                }
            }
        }
        server.use {
            val response = runBlocking { EGHttpClient.Builder().build().get("http://127.0.0.1:${server.localPort}/x").execute() }
            // The header still reads gzip after decoding, so response headers reach the caller as
            // the server sent them.
            assertEquals("gzip", response.header("Content-Encoding"))
            assertEquals("hello", response.body?.string())
        }
    }

    @Test
    fun queryValuesReachTheServerWhole() {
        var query = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                query = exchange.requestURI.rawQuery
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        try {
            runBlocking {
                EGHttpClient.Builder().build().get("http://127.0.0.1:${server.address.port}/x")
                    .queryParam("name", "小 羊&x=1").queryParam("n", "2").execute()
            }
            // Splitting on '&' and '=' only works if the client encoded those characters inside
            // values. E.g. "小 羊&x=1" must arrive as one name value, not as name plus a separate
            // key x.
            val params = query.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            assertEquals(mapOf("name" to "小 羊&x=1", "n" to "2"), params)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun bodiesWriteEmptyAndGzippedAndDownloadsAreDoneOnlyAtTheEnd() {
        // An empty text body through the progress wrapper.
        val empty = ByteArrayOutputStream()
        ProgressRequestBody(RequestBody.text(""), object : ProgressListener {
            override fun onProgress(bytesWritten: Long, contentLength: Long, done: Boolean) = Unit
        }).writeTo(empty)
        // Zero bytes: an empty text body writes nothing, even through the progress wrapper.
        assertEquals(0, empty.size())

        // A gzipped body leaves the caller's stream open for what the caller writes next.
        val file = File.createTempFile("body", ".gz")
        BufferedOutputStream(FileOutputStream(file)).use { out ->
            RequestBody.text("hello", gzipped = true).writeTo(out)
            // Written after the gzip body to prove the caller's stream is still open; writing to a
            // closed stream would throw here.
            out.write('\n'.code)
            out.flush()
        }
        // GZIPInputStream stops after the gzip trailer, so the extra newline does not disturb the
        // check.
        assertEquals("hello", GZIPInputStream(file.inputStream()).use { String(it.readBytes()) })

        // A download of unknown length is done once, after its last chunk.
        val dones = mutableListOf<Boolean>()
        // Length -1 marks a body of unknown size; the stream holds 20000 zero bytes.
        ResponseBody(ByteArrayInputStream(ByteArray(20000)), -1, "application/octet-stream", false)
            .saveToFile(file, object : com.eg.core.network.response.ProgressListener {
                override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) { dones.add(done) }
            })
        assertEquals(20000L, file.length())
        // Exactly one report says done, and it is the last. With no length known, done can only be
        // decided when the stream ends.
        assertEquals(listOf(true), dones.filter { it })
        assertTrue(dones.last())
        file.delete()
    }

    @Test
    fun theLoadingIndicatorGoesAwayWhenTheRequestFails() {
        Robolectric.buildActivity(Activity::class.java).setup()
        // The server socket is closed at once, so nothing listens on that port and the request
        // fails to connect.
        val url = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/x"
        // Counts only LoadingView dialogs still showing, so a dialog that was shown and then
        // dismissed counts as gone.
        fun loadingShown() = ShadowDialog.getShownDialogs().filterIsInstance<LoadingView>().any { it.isShowing }

        val errors = mutableListOf<Throwable>()
        EGSdkApi.apiRequest(showLoading = true, url = url, parameters = null, callback = object : EGNetworkCallback<JSONObject?> {
            override fun onSuccess(result: JSONObject?) = Unit
            override fun onFailure(code: Int, message: String) = Unit
            override fun onError(error: Throwable) { errors.add(error) }
        })
        // waitUntil polls until onError fires, since the callback form reports asynchronously.
        waitUntil { errors.isNotEmpty() }
        // Proves the loading view was really shown, so the next check tests a dismissal rather
        // than a dialog that never appeared.
        assertTrue(ShadowDialog.getShownDialogs().any { it is LoadingView })
        assertFalse(loadingShown())

        // The suspend form throws on failure; runCatching captures the failure so the dialog state
        // can still be checked.
        val result = runBlocking { runCatching { EGSdkApi.apiRequest<JSONObject>(showLoading = true, url = url) } }
        assertTrue(result.isFailure)
        assertFalse(loadingShown())
    }
}
