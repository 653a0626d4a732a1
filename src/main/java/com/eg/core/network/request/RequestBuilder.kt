/*
 * Fluent wrapper that gathers headers, query parameters, one body and a tag into a Request.Builder
 * seeded with the given method and URL, then sends the result through the client. Every setter
 * delegates to that single inner builder and returns this, so calls chain and state builds up on
 * one object. Nothing is checked until execute(), where build() throws IllegalArgumentException
 * for an empty URL before the client is reached.
 */
package com.eg.core.network.request

import com.eg.core.network.EGHttpClient
import com.eg.core.network.response.Response
import java.io.File
import java.io.IOException

class RequestBuilder(
    private val method: HttpMethod,
    private val url: String,
    private val client: EGHttpClient
) {
    /**
     * Seeded once here; the constructor url and method are not changed by any method below.
     */
    private val requestBuilder = Request.Builder()
        .url(url)
        .method(method)
    
    // ===== Métodos para añadir headers =====
    
    fun header(name: String, value: String): RequestBuilder {
        // A repeated header name replaces the earlier value instead of adding a second header.
        requestBuilder.addHeader(name, value)
        return this
    }
    
    fun headers(headers: Map<String, String>): RequestBuilder {
        requestBuilder.addHeaders(headers)
        return this
    }
    
    // ===== Métodos para añadir parámetros de consulta =====
    
    fun queryParam(name: String, value: String): RequestBuilder {
        // Same-name parameters are replaced too, and insertion order is kept in the final query
        // string.
        requestBuilder.addQueryParam(name, value)
        return this
    }
    
    fun queryParams(params: Map<String, String>): RequestBuilder {
        requestBuilder.addQueryParams(params)
        return this
    }
    
    // ===== Métodos para establecer el cuerpo de la solicitud =====
    
    fun jsonBody(json: String, gzipped: Boolean = false): RequestBuilder {
        // All body methods share one slot, so the last call wins: jsonBody then textBody sends
        // text.
        requestBuilder.body(RequestBody.json(json, gzipped))
        return this
    }
    
    fun formBody(formParams: Map<String, Any?>, gzipped: Boolean = false): RequestBuilder {
        requestBuilder.body(RequestBody.form(formParams, gzipped))
        return this
    }
    
    fun textBody(text: String, gzipped: Boolean = false): RequestBuilder {
        requestBuilder.body(RequestBody.text(text, gzipped))
        return this
    }
    
    fun fileBody(file: File, contentType: String): RequestBuilder {
        requestBuilder.body(RequestBody.file(file, contentType))
        return this
    }
    
    fun multipartBody(builder: MultipartBody.Builder.() -> Unit): RequestBuilder {
        val multipartBuilder = RequestBody.multipart()
        // The lambda runs with the multipart builder as its receiver, then build() is called on
        // it.
        multipartBuilder.builder()
        requestBuilder.body(multipartBuilder.build())
        return this
    }
    
    // ===== Métodos para añadir metadatos =====
    
    fun tag(tag: Any): RequestBuilder {
        requestBuilder.tag(tag)
        return this
    }
    
    // ===== Métodos para configurar reintentos =====
    
    fun retry(
        maxRetries: Int,
        retryInterval: Long = 1000,
        shouldRetry: (Exception) -> Boolean = { it is IOException }
    ): RequestBuilder {
        // Stores a pair of REQUEST_RETRY_TAG and the config in the single tag slot, so retry() and
        // tag() overwrite each other and the last call is kept.
        requestBuilder.tag(
            REQUEST_RETRY_TAG to com.eg.core.network.retry.RetryConfig(maxRetries, retryInterval, shouldRetry)
        )
        return this
    }
    
    // ===== Métodos para ejecutar la solicitud =====
    
    suspend fun execute(): Response {
        val request = requestBuilder.build()
        return client.execute(request)
    }
    
    companion object {
        // Etiqueta para identificar la configuración de reintentos
        const val REQUEST_RETRY_TAG = "request_retry_config"
    }
}
