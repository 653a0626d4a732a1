/*
 * Helpers that build a JSONObject from key-value pairs, merge one object into another, and turn
 * JSONArrays into Kotlin lists. Lookups use the opt* getters, so a missing or wrongly typed entry
 * gives null, a default or a skipped element rather than an exception.
 */
package com.eg.core.extensions

import android.os.Parcelable

import com.eg.core.log.EGLogger

import java.io.Serializable

import kotlin.collections.emptyMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 添加多个 Key-Value
 *
 * @param pairs Array<out Pair<String, Any>>
 */
fun <V> JSONObject.putPairs(vararg pairs: Pair<String, V>) {
  // One try covers the whole loop, so a failing pair stops the rest while keys already put remain.
  try {
    pairs.forEach { pair ->
      val key = pair.first
      when (val value: V = pair.second) {
        is Boolean -> this.put(key, value)
        is Number -> this.put(key, value)
        is String -> this.put(key, value)
        is JSONObject -> this.put(key, value)
        is JSONArray -> this.put(key, value)
        // Wrapped, so they are written as a JSON object or array rather than as their text; a
        // value with no JSON form, such as an enum, stays as it is.
        is Map<*, *> -> this.put(key, JSONObject.wrap(value) ?: value)
        is Collection<*> -> this.put(key, JSONObject.wrap(value) ?: value)
        is Array<*> -> this.put(key, JSONObject.wrap(value) ?: value)
        is Serializable -> this.put(key, JSONObject.wrap(value) ?: value)
        is Parcelable -> this.put(key, value)
        else -> {}
      }
    }
  } catch (all: Throwable) {
    EGLogger.e(all, "JSONObject putPairs error: $pairs")
  }
}

@Throws(JSONException::class)
fun JSONObject.appendJSON(json: JSONObject) {
  for (key in json.keys()) {
    // Keys already in this object are overwritten by the values from json.
    this.put(key, json[key])
  }
}

/**
 * 由 Key-Value 构建 JSONObject，出错时返回空的 JSONObject
 * @return JSONObject
 */
fun <K, V> jsonOf(vararg pairs: Pair<K, V>): JSONObject {
  return try {
    // With duplicate keys, the last pair wins. Any failure yields an empty object instead of an
    // exception.
    JSONObject(if (pairs.isNotEmpty()) pairs.toMap(HashMap(pairs.size)) else emptyMap())
  } catch (all: Throwable) {
    EGLogger.e(all, "jsonOf error: $pairs")
    JSONObject()
  }
}

fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { opt(it) }

fun JSONArray.toJSONObjectList(): List<JSONObject> {
  val list = mutableListOf<JSONObject>()
  for (i in 0 until length()) {
    // Elements that are not objects are skipped, so the list can be shorter than the array.
    optJSONObject(i)?.let {
      list.add(it)
    }
  }
  return list
}

fun JSONArray.toStringList(): List<String> {
  val list = mutableListOf<String>()
  for (i in 0 until length()) {
    // A missing element gives "" and other values give their text, so the list length equals the
    // array length.
    optString(i)?.let {
      list.add(it)
    }
  }
  return list
}

fun JSONArray.toIntList(): List<Int> {
  val list = mutableListOf<Int>()
  for (i in 0 until length()) {
    // Non-numeric elements become 0; for example, ["a", 3] gives [0, 3].
    optInt(i).let {
      list.add(it)
    }
  }
  return list
}

fun JSONObject.findJSONArray(name: String): List<JSONObject>? {
  // Returns null when the key is missing or does not hold an array.
  return optJSONArray(name)?.toJSONObjectList()
}

fun JSONObject.findJSONArrayToStringList(name: String): List<String>? {
  return optJSONArray(name)?.toStringList()
}

fun JSONObject.findJSONArrayToIntList(name: String): List<Int>? {
  return optJSONArray(name)?.toIntList()
}
