package com.eg.core.extensions

import org.json.JSONException
import org.json.JSONObject

/**
 * Casts the object to a given type [T].
 * A [CharSequence] is parsed when [T] is [JSONObject]; returns null if the cast fails.
 *
 * @param T the type to cast the object to
 */
inline fun <reified T> Any?.castT(): T? {
    return when {
        this is T -> this
        // A JSONObject target parses text, so "{\"a\":1}" becomes an object. Invalid JSON or any
        // other mismatch gives null.
        T::class == JSONObject::class && this is CharSequence -> {
            try {
                JSONObject(this.toString()) as T
            } catch (_: JSONException) {
                null
            }
        }

        else -> null
    }
}
