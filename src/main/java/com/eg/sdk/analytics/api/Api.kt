/*
 * Sends an event as a form POST. egTrack merges the event's parameters with the common ones, and
 * serverUrl picks the address. A freshly built client with logging and retry interceptors then
 * executes the request.
 */
package com.eg.sdk.analytics.api

import com.eg.core.network.EGHttpClient
import com.eg.core.network.interceptor.HeaderInterceptor
import com.eg.core.network.interceptor.LoggingInterceptor
import com.eg.core.network.interceptor.RetryInterceptor
import com.eg.core.network.response.Response
import com.eg.sdk.analytics.EGAnalytics
import com.eg.sdk.analytics.events.EGEvent
import java.util.concurrent.TimeUnit

object Api {

    private const val TIMEOUT = 10L
    private const val SCHEMA = "account/client_report_upload"
    private const val DEFAULT_URL = "https://beta-account.analytics.example/account/$SCHEMA"
    private val level = LoggingInterceptor.Level.BODY

    private val loggingInterceptor:LoggingInterceptor = LoggingInterceptor(level)
    private val retryInterceptor = RetryInterceptor(3, 100L)


    /**
     * Appends SCHEMA with exactly one slash, so base "x" and base "x/" both become
     * "x/account/client_report_upload"; with no config it returns DEFAULT_URL.
     */
    private fun serverUrl():String{
        val url = EGAnalytics.getConfig()?.serverUrl?.let {
            if(it.endsWith("/")){"$it$SCHEMA"}else{ "$it/$SCHEMA"}
        }
        return url ?: DEFAULT_URL
    }

    suspend fun egTrack(event: EGEvent): Response {
        val parameters = event.assembleParameters()
        return formRequest(serverUrl(),null,parameters)
    }

    private suspend fun formRequest(
        url: String,
        headers: Map<String, String>? = null,
        parameters: Map<String, Any?>
    ): Response {
        val encodingParams = Parameters.wrapParameters(parameters)
        return createClient(headers).post(url).formBody(encodingParams).execute()
    }


    /**
     * A new client is built on each call but shares the interceptor instances. The header
     * interceptor is added only when headers are given, and egTrack always passes null.
     */
    private fun createClient(headers: Map<String, String>?) :EGHttpClient{
        val builder = EGHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(retryInterceptor)

        if(headers != null)
            builder.addInterceptor(HeaderInterceptor().addHeaders(headers))

        return builder.build()
    }
}
