package com.eg.core.network.request

import java.net.URL
import java.net.URLEncoder

class Request private constructor(builder: Builder) {
    // URL de la solicitud
    val url: String = builder.url
    // Método HTTP
    val method: HttpMethod = builder.method
    // Cabeceras de la solicitud
    val headers: Map<String, String> = builder.headers.toMap()
    // Parámetros de consulta
    val queryParams: Map<String, String> = builder.queryParams.toMap()
    // Cuerpo de la solicitud
    val body: RequestBody? = builder.body
    // Etiqueta de la solicitud
    val tag: Any? = builder.tag
    
    // Construir la URL completa con parámetros de consulta
    fun getCompleteUrl(): String {
        // With no extra parameters the URL is returned unchanged and is never parsed, so a
        // malformed URL only fails here once parameters exist.
        if (queryParams.isEmpty()) {
            return url
        }
        
        // Throws MalformedURLException when the string cannot be parsed as a URL.
        val parsedUrl = URL(url)
        // The parameters go before any fragment, which is put back after them.
        val urlString = parsedUrl.toString().substringBefore('#')
        val fragment = parsedUrl.ref?.let { "#$it" } ?: ""
        val existingQuery = parsedUrl.query ?: ""
        
        // Keys and values are URL-encoded as UTF-8 and appended in insertion order.
        val queryString = queryParams.entries.joinToString("&") { 
            "${URLEncoder.encode(it.key, "UTF-8")}=${URLEncoder.encode(it.value, "UTF-8")}" 
        }
        
        return if (existingQuery.isEmpty()) {
            "$urlString?$queryString$fragment"
        } else {
            "$urlString&$queryString$fragment"
        }
    }
    
    // Builder para crear instancias de Request
    class Builder {
        var url: String = ""
        var method: HttpMethod = HttpMethod.GET
        /**
         * LinkedHashMap keeps insertion order; adding an existing name replaces its value, so the
         * last value wins.
         */
        val headers: MutableMap<String, String> = LinkedHashMap()
        val queryParams: MutableMap<String, String> = LinkedHashMap()
        var body: RequestBody? = null
        /**
         * A single slot shared by tag() and retry() on RequestBuilder; the last call replaces the
         * earlier value.
         */
        var tag: Any? = null
        
        // Establecer URL
        fun url(url: String): Builder {
            this.url = url
            return this
        }
        
        // Establecer método HTTP
        fun method(method: HttpMethod): Builder {
            this.method = method
            return this
        }
        
        // Añadir cabecera
        fun addHeader(name: String, value: String): Builder {
            headers[name] = value
            return this
        }
        
        // Añadir múltiples cabeceras
        fun addHeaders(headers: Map<String, String>): Builder {
            this.headers.putAll(headers)
            return this
        }
        
        // Añadir parámetro de consulta
        fun addQueryParam(name: String, value: String): Builder {
            queryParams[name] = value
            return this
        }
        
        // Añadir múltiples parámetros de consulta
        fun addQueryParams(params: Map<String, String>): Builder {
            queryParams.putAll(params)
            return this
        }
        
        // Establecer cuerpo de la solicitud
        fun body(body: RequestBody): Builder {
            this.body = body
            return this
        }
        
        // Establecer etiqueta
        fun tag(tag: Any): Builder {
            this.tag = tag
            return this
        }
        
        // Construir objeto Request
        fun build(): Request {
            // Only an empty URL is rejected here; a malformed one fails later, in getCompleteUrl.
            if (url.isEmpty()) {
                throw IllegalArgumentException("URL must not be empty.")
            }
            
            return Request(this)
        }
    }
}
