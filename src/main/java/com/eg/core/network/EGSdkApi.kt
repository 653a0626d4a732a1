/*
 * Sends form-encoded POST requests to the SDK server and turns the JSON replies into typed
 * results. Both apiRequest overloads merge the caller's parameters with common ones through
 * EGSdkParameters and call sdkFormRequest, which builds a fresh client with fixed timeouts and
 * shared interceptors. Each overload then reads err_code and data from the reply body. The
 * callback overload runs on an IO scope and posts its outcome to the UI thread, while the
 * suspending overload returns a Result. When requested, a loading indicator is shown before the
 * call and dismissed before the outcome is handled.
 */
package com.eg.core.network

import com.eg.core.extensions.runOnUiThread
import com.eg.core.extensions.toJSONObject
import com.eg.core.network.interceptor.HeaderInterceptor
import com.eg.core.network.interceptor.LoggingInterceptor
import com.eg.core.network.interceptor.RetryInterceptor
import com.eg.core.network.response.Response
import com.eg.core.widget.dismissLoading
import com.eg.core.widget.showLoading
import com.eg.core.internal.autoCloseIOScope
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Value of err_code that counts as success; org.json's optInt also yields 0 when err_code is
 * absent or not numeric, so such a reply is treated as success.
 */
const val EG_ERROR_SUCCESS = 0

/**
 * Code given to onFailure when an otherwise successful reply has no body.
 */
const val EG_ERROR_SERVER_ERROR = 5000

internal object EGSdkApi {
    /**
     * Seconds, used for both the connect and read timeouts.
     */
    private const val TIMEOUT = 10L
    private val level = LoggingInterceptor.Level.BODY
    /**
     * One instance is shared by every client that createClient builds, and headers passed with a
     * request are added to it.
     */
    private val headerInterceptor: HeaderInterceptor = HeaderInterceptor()
    private val loggingInterceptor: LoggingInterceptor = LoggingInterceptor(level)
    private val retryInterceptor: RetryInterceptor = RetryInterceptor(3, 100L)

    /**
     * Reports through callbacks posted to the UI thread. onError is called when the request or the
     * body parsing throws. onFailure receives the HTTP code for an unsuccessful reply, or err_code
     * and its parsed message when err_code is non-zero. Otherwise onSuccess receives data
     * converted to T. The reified T is needed for the is T check and for T::class.
     */
    inline fun <reified T> apiRequest(
        showLoading: Boolean = false,
        url: String,
        headers: Map<String, String>? = null,
        parameters: Map<String, Any?>?,
        callback: EGNetworkCallback<T?>
    ) {
        autoCloseIOScope().launch {
            if (showLoading) showLoading()
            val res = try {
                sdkFormRequest(url = url, headers = headers, parameters = EGSdkParameters.wrapParameters(parameters))
            } catch (e: Throwable) {
                if (showLoading) dismissLoading()
                runOnUiThread { callback.onError(e) }
                return@launch
            }
            try {
                if (showLoading) dismissLoading()
                if (!res.isSuccessful) {
                    runOnUiThread {
                        callback.onFailure(res.code, res.message)
                    }
                    return@launch
                }
                val body = res.body
                if (body != null) {
                    val json = body.string().toJSONObject()
                    val errCode = json.optInt("err_code")
                    val errMsg = EGServerErrorParser.parseCodeToMessage(errCode)
                    if (errCode == EG_ERROR_SUCCESS) {
                        // data is used as is when it is already a T. When T is JSONObject and the
                        // server sent text, the text is parsed, so "{\"id\":1}" becomes a
                        // JSONObject. Malformed text, a missing field or any other type gives
                        // null.
                        val data = when (val dataObj = json.opt("data")) {
                            is T -> {
                                dataObj
                            }

                            else -> {
                                if (T::class == JSONObject::class) {
                                    if (dataObj is CharSequence) {
                                        try {
                                            JSONObject(dataObj.toString()) as T
                                        } catch (_: JSONException) {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            }
                        }
                        runOnUiThread {
                            callback.onSuccess(data)
                        }
                    } else {
                        runOnUiThread {
                            callback.onFailure(errCode, errMsg)
                        }
                    }
                } else {
                    runOnUiThread {
                        callback.onFailure(EG_ERROR_SERVER_ERROR, "Empty response body")
                    }
                }
            } catch (e: Throwable) {
                runOnUiThread {
                    callback.onError(e)
                }
                return@launch
            }
        }
    }

    /**
     * Returns failure only for an unsuccessful reply or a missing body, carrying the body text or
     * the status message. A non-zero err_code still returns success inside SdkResponse, so callers
     * must check the code. Exceptions from the request or from JSON parsing are not wrapped and
     * propagate.
     */
    suspend inline fun <reified T> apiRequest(
        showLoading: Boolean = false,
        url: String,
        headers: Map<String, String>? = null,
        parameters: Map<String, Any?>? = null
    ): Result<SdkResponse<T>> {
        if (showLoading) showLoading()
        val res = try {
            sdkFormRequest(url = url, headers = headers, parameters = EGSdkParameters.wrapParameters(parameters))
        } finally {
            if (showLoading) dismissLoading()
        }
        if (res.isSuccessful && res.body != null) {
            val json = res.body.string().toJSONObject()
            val errCode = json.optInt("err_code")
            val errMsg = EGServerErrorParser.parseCodeToMessage(errCode)
            val data = when (val dataObj = json.opt("data")) {
                is T -> {
                    dataObj
                }
                else -> {
                    if (T::class == JSONObject::class) {
                        if (dataObj is CharSequence) {
                            try {
                                JSONObject(dataObj.toString()) as T
                            } catch (_: JSONException) {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
            }
            return Result.success(SdkResponse<T>(errCode, errMsg, data))
        }
        val msg = res.body?.string() ?: res.message
        return Result.failure(Exception(msg))
    }

    /**
     * Public wrapper so the inline apiRequest functions can reach formRequest, since a non-private
     * inline function cannot call private members.
     */
    suspend fun sdkFormRequest(
        url: String,
        headers: Map<String, String>? = null,
        parameters: Map<String, Any?>? = null
    ): Response {
        return formRequest(url, headers, parameters)
    }

    private suspend fun formRequest(
        url: String,
        headers: Map<String, String>? = null,
        parameters: Map<String, Any?>? = null
    ): Response {
        val client = createClient(headers)
        val builder = client.post(url)
        // apiRequest always passes the map from wrapParameters, which is never null, so its
        // requests always carry a form body.
        if (parameters != null) {
            builder.formBody(parameters)
        }
        return builder.execute()
    }

    private fun createClient(headers: Map<String, String>?): EGHttpClient {
        val builder = EGHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
        if (headers != null) {
            headerInterceptor.addHeaders(headers)
            builder.addInterceptor(headerInterceptor)
        }
        builder.addInterceptor(loggingInterceptor)
            .addInterceptor(retryInterceptor)
        return builder.build()
    }
}
