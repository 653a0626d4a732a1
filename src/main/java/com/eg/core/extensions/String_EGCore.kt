package com.eg.core.extensions

import android.content.ClipData
import android.content.Intent
import android.net.Uri

import com.eg.core.codec.Codec
import com.eg.core.internal.EGCore
import com.eg.core.log.logD

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun String.capitalizeFirstLetter(): String {
    // Lowercases everything first, so "hELLO" becomes "Hello". titlecase returns a String and may
    // be longer than one character.
    val s = this.lowercase()
    return if (s.isNotEmpty()) s[0].let { ch -> if (ch.isLowerCase()) ch.titlecase() else ch.toString() } + s.substring(
        1
    ) else s
}


/**
 * set text to clip board
 */
fun String.copyToClipboard() {
    val clipboard = EGCore.appContext.findClipboardManager()
    val clip = ClipData.newPlainText(this, this)
    clipboard.setPrimaryClip(clip)
}


/**
 * open browser
 */
fun String.openBrowser() {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this.trim()))
    // The activity is started from the application context, which requires NEW_TASK. Without it,
    // startActivity throws.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    EGCore.appContext.startActivity(intent)
}




/**
 * Use an implicit intent to open the built-in browser.
 */
fun String.openBrowserSafely() {
    try {
        // Reject a blank URL.
        if (this.isBlank()) {
            // This exception is caught below, so a blank URL only prints a message and never
            // reaches the caller.
            throw IllegalArgumentException("URL cannot be blank")
        }

        // Ensure the URL starts with HTTP or HTTPS.
        var processedUrl = this.trim()
        logD("open browser url :$processedUrl")
        if (!processedUrl.startsWith("http://") && !processedUrl.startsWith("https://")) {
            processedUrl = "http://$processedUrl"
        }

        val uri = Uri.parse(processedUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Add flags to ensure the action is performed in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val context = EGCore.appContext
        // Check for application handles.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            // No suitable application is found.
            println("No browser application found to handle this URL: $processedUrl")
        }
    } catch (e: Exception) {
        // Exception Handling and Logging
        println("Failed to open URL: ${e.message}")
    }
}

fun String.toJSONObject(): JSONObject {
    // Malformed input yields an empty object, so callers cannot tell invalid JSON from "{}".
    return try {
        JSONObject(this)
    } catch (e: JSONException) {
        JSONObject()
    }
}


fun String.findJSONObject(name: String): JSONObject? {
    return this.toJSONObject().optJSONObject(name)
}

fun String.toJSONArray(): JSONArray {
    return try {
        JSONArray(this)
    } catch (e: JSONException) {
        JSONArray()
    }
}

/**
 * Converts UTF-8 string to byte array.
 * Used for text-based cryptographic operations like HMAC.
 */
fun String.toUtfBytes(): ByteArray {
    return this.toByteArray(Charsets.UTF_8)
}

/**
 * HMAC-SHA256 of this string with [key], as hex
 */
fun String.sha256(key: String): Result<String> {
    // Any exception while building or running the MAC is returned as a failure instead of being
    // thrown.
    return runCatching {
        val secretKeySpec = SecretKeySpec(key.toUtfBytes(), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(secretKeySpec)
        mac.doFinal(this.toUtfBytes()).toHex()
    }
}

/**
 * get string md5
 */
fun String.md5(): String = Codec.md5(this)

/**
 * get file suffix.
 *
 * return empty if no suffix found
 */
fun String.suffix(): String {
    // "archive.tar.gz" gives "gz", and "README" gives "".
    return substringAfterLast('.', "")
}
