/*
 * Extension helpers that read or convert maps: lenient Int lookup, JSONObject, String-valued
 * HashMap, key renaming and Bundle; only toJSON catches and logs errors.
 */
package com.eg.core.extensions

import android.os.Bundle
import android.os.Parcelable

import com.eg.core.log.logE

import java.io.Serializable

import org.json.JSONObject

fun Map<String, *>.getInt(key: String, defaultValue: Int = 0): Int {
    // Example: "42" gives 42, "4x" gives defaultValue, 3.9 truncates to 3, and a missing key gives
    // defaultValue.
    return when (val value = this[key]) {
        is Int -> value
        is String -> value.toIntOrNull() ?: defaultValue
        is Number -> value.toInt()
        else -> defaultValue
    }
}

fun <K, V> Map<K, V>.toJSON(): JSONObject? {
    // Any exception from JSONObject(Map) is logged and becomes null.
    return kotlin.runCatching {
        JSONObject(this)
    }.onFailure {
        logE(it, "Error converting map to JSON")
    }.getOrNull()
}

fun Map<String, *>?.toStringHashMap(): HashMap<String, String>? {
    return when (this) {
        null -> null
        else -> {
            val newMap = mutableMapOf<String, String>()
            // A null value becomes the string "null", not a missing entry.
            this.forEach { (key, value) ->
                newMap[key] = value.toString()
            }
            HashMap(newMap)
        }
    }
}

fun <K, V> Map<K, V>.replaceKey(oldKey: K, newKey: K): Map<K, V> {
    if (this.containsKey(oldKey)) {
        // If newKey already exists, mapKeys keeps the later colliding entry, dropping one value.
        return mapKeys {
            (if (it.key == oldKey) newKey else it.key)
        }
    }
    return this
}

/**
 * Converts a map to a [Bundle].
 * Null values are stored as null strings; values of unsupported types are skipped.
 */
fun <V> Map<String, V>.toBundle(): Bundle {
    val bundle = Bundle()
    forEach { (key, value) ->
        when (value) {
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Short -> bundle.putShort(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is String -> bundle.putString(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
        }
    }
    return bundle
}
