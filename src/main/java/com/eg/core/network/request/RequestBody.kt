package com.eg.core.network.request

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.URLEncoder

interface RequestBody {
    // Obtener el tipo de contenido
    fun contentType(): String
    
    // Obtener la longitud del cuerpo (-1 si es desconocida)
    fun contentLength(): Long
    
    // Escribir el cuerpo en un stream
    @Throws(IOException::class)
    fun writeTo(outputStream: OutputStream)
    
    // Verificar si el cuerpo está comprimido con GZIP
    fun isGzipped(): Boolean
    
    companion object {
        // Crear un cuerpo JSON
        fun json(json: String, gzipped: Boolean = false): RequestBody {
            return StringRequestBody(
                content = json,
                type = "application/json; charset=utf-8",
                gzipped = gzipped
            )
        }
        
        // Crear un cuerpo de formulario
        fun form(formParams: Map<String, Any?>, gzipped: Boolean = false): RequestBody {
            val stringBuilder = StringBuilder()
            
            // A null value is sent as "key=" with an empty value. Keys and values are URL-encoded
            // as UTF-8, so {"q":"a b","x":null} gives "q=a+b&x=". An empty map gives an empty
            // body.
            formParams.entries.forEachIndexed { index, entry ->
                val value = when (val v = entry.value) {
                    null -> ""
                    else -> URLEncoder.encode(v.toString(), "UTF-8")
                }
                stringBuilder.append(URLEncoder.encode(entry.key, "UTF-8"))
                    .append('=')
                    .append(value)
                
                // The separator goes between pairs only, never after the last one.
                if (index < formParams.size - 1) {
                    stringBuilder.append('&')
                }
            }
            
            return StringRequestBody(
                content = stringBuilder.toString(),
                type = "application/x-www-form-urlencoded; charset=utf-8",
                gzipped = gzipped
            )
        }
        
        // Crear un cuerpo de texto
        fun text(text: String, gzipped: Boolean = false): RequestBody {
            return StringRequestBody(
                content = text,
                type = "text/plain; charset=utf-8",
                gzipped = gzipped
            )
        }
        
        // Crear un cuerpo para cargar un archivo
        fun file(file: File, contentType: String): RequestBody {
            // No gzip option here; the file is passed on with the given content type.
            return FileRequestBody(file, contentType)
        }
        
        // Crear un cuerpo multipart
        fun multipart(): MultipartBody.Builder {
            // Returns the builder, not a body; the caller must call build() on it.
            return MultipartBody.Builder()
        }
    }
}
