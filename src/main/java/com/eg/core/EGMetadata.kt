/*
 * Gathers facts about the running app and device: asset text, manifest metadata values, package
 * and version details, a signing-certificate hash, the locale, the Android ID, and heuristic
 * emulator and root checks. Lookups ask PackageManager about the app's own package name. Most
 * methods turn a missing package, absent metadata or a failed read into null or a default value
 * instead of throwing.
 */
package com.eg.core

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.eg.core.codec.Codec
import com.eg.core.log.EGLogger
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws

object EGMetadata {
    /**
     * Any failure, such as a missing asset or an IO error, is logged and returned as null.
     */
    fun readAssets(context: Context, filePath: String): String? {
        return try {
            context.assets.open(filePath).bufferedReader().use {
                it.readText()
            }
        } catch (e: Exception) {
            EGLogger.e(e, "readAssets: $filePath")
            null
        }
    }

    /**
     * Returns null when the asset cannot be read, but malformed JSON text still throws
     * JSONException to the caller.
     */
    @Throws(JSONException::class)
    fun readAssetsToJSONArray(context: Context, filePath: String): JSONArray? {
        return readAssets(context, filePath)?.run {
            JSONArray(this)
        }
    }

    /**
     * Returns null for a null context, a null package manager or an unknown package. The flags ask
     * for extra data, such as signatures.
     */
    @JvmStatic
    fun getPackageInfo(context: Context?, flags: Int): PackageInfo? {
        if (context != null) {
            try {
                return context.packageManager?.getPackageInfo(context.packageName, flags)
            } catch (ignore: PackageManager.NameNotFoundException) {
            }
        }
        return null
    }

    @JvmStatic
    fun getAppInfo(context: Context, flags: Int): ApplicationInfo? {
        return try {
            context.packageManager.getApplicationInfo(
                context.packageName, flags
            )
        } catch (ignore: PackageManager.NameNotFoundException) {
            null
        }
    }

    @JvmStatic
    fun getMetadataAppInfo(context: Context): ApplicationInfo? {
        return getAppInfo(context, PackageManager.GET_META_DATA)
    }

    @JvmStatic
    fun getPackageInfo(context: Context): PackageInfo? {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName, 0
            )
        } catch (ignore: PackageManager.NameNotFoundException) {
            null
        }
    }

    @JvmStatic
    fun readString(context: Context, key: String): String? {
        // Returns null when the app info or its metadata bundle is missing. A key absent from an
        // existing bundle also gives null, from getString.
        val ai = getMetadataAppInfo(context)
        if (ai?.metaData != null) {
            return ai.metaData.getString(key)
        }
        return null
    }

    @JvmStatic
    fun readInt(context: Context, key: String): Int? {
        // Unlike readString, a key absent from an existing bundle gives 0 rather than null,
        // because Bundle.getInt defaults to 0.
        val ai = getMetadataAppInfo(context)
        if (ai?.metaData != null) {
            return ai.metaData.getInt(key)
        }
        return null
    }

    @JvmStatic
    fun readBoolean(context: Context, key: String): Boolean? {
        // An absent key gives false, the Bundle default, so null means only that no metadata
        // bundle exists.
        val ai = getMetadataAppInfo(context)
        if (ai?.metaData != null) {
            return ai.metaData.getBoolean(key)
        }
        return null
    }

    @JvmStatic
    fun getAppSignature(context: Context?): String? {
        // Hashes the bytes of the first signing certificate with Codec.sha256. Gives null if the
        // package info or its signatures are unavailable.
        return getPackageInfo(context, PackageManager.GET_SIGNATURES)?.signatures?.firstOrNull()
            ?.toByteArray()?.run {
                Codec.sha256(this)
            }
    }

    fun languageCode(): String {
        // Example: English in the United States gives "en_US", and a locale with no country gives
        // "en_".
        return Locale.getDefault().run { "$language" + "_" + country }
    }

    @JvmStatic
    fun appName(context: Context): String? {
        return getPackageInfo(context)?.applicationInfo?.loadLabel(context.packageManager)
            ?.toString()
    }

    @JvmStatic
    fun appVersionName(context: Context): String {
        // Falls back to "0.0.0" when the package info or its version name is missing.
        return getPackageInfo(context)?.versionName ?: "0.0.0"
    }

    @JvmStatic
    fun appVersionCode(context: Context): Long {
        // API 28 and above expose the full long version code, while older releases have only the
        // int versionCode, widened here. Both fall back to 0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getPackageInfo(context)?.longVersionCode ?: 0
        } else {
            getPackageInfo(context)?.versionCode?.toLong() ?: 0L
        }
    }

    @JvmStatic
    fun androidId(context: Context): String? {
        // Any exception from the settings lookup is swallowed and gives null.
        return runCatching {
            Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
            )
        }.getOrDefault(null)
    }

    /**
     * Whether the value equals one of the known emulator values.
     */
    private fun isLegal(arr: Array<String>, value: String): Boolean {
        return value in arr
    }

    @JvmStatic
    fun isEmulator(): Boolean {
        val checkProperties = arrayOf("generic", "unknown", "vbox86p", "emulator")
        val checks = arrayOf("google_sdk", "sdk_gphone", "Emulator", "Android SDK built")
        val checkManufacturer = arrayOf("Genymotion")
        val checkDevice = arrayOf("unknown", "android", "droid")
        val checkBoard = arrayOf("unknown", "android", "droid")
        val checkHardware = arrayOf("goldfish", "ranchu", "ranchu")
        val checkBrand = arrayOf("generic")
        val checkPproduct = arrayOf("sdk", "sdk_x86", "vbox86p", "emulator")
        // Each check compares the whole Build value against its list, exactly and
        // case-sensitively, not by prefix or substring. Any single match reports an emulator.
        return (isLegal(checkProperties, Build.FINGERPRINT) || isLegal(
            checks, Build.MODEL
        ) || isLegal(checkManufacturer, Build.MANUFACTURER) || isLegal(
            checkDevice, Build.DEVICE
        ) || isLegal(checkBoard, Build.BOARD) || isLegal(
            checkHardware, Build.HARDWARE
        ) || isLegal(checkBrand, Build.BRAND) || isLegal(checkPproduct, Build.PRODUCT))
    }

    /**
     * Locations of su binaries and a superuser app; isRoot treats the presence of any one of them
     * as root.
     */
    val SU_PATH = arrayOf(
        "/system/app/Superuser.apk",
        "/sbin/su",
        "/system/bin/su",
        "/system/xbin/su",
        "/data/local/xbin/su",
        "/data/local/bin/su",
        "/data/local/su",
        "/system/bin/.ext/su",
        "/system/bin/failsafe/su",
        "/system/sd/xbin/su",
        "/system/usr/we-need-root/su",
        "/su/bin/su",
    )

    @JvmStatic
    fun isRoot(): Boolean {
        // Checks run from cheapest to costliest: file probes, then build tags, then launching su.
        // The first positive result returns true.
        try {
            for (s in SU_PATH) {
                val f = File(s)
                if (f.exists()) {
                    return true
                }
            }
        } catch (ignore: Exception) {
        }

        // 2. 判断Build.TAGS 经验表明是test-keys日志等住为关键字，则表明root
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true
        }

        // 3. 是否可执行su命令
        return try {
            // readText blocks until the process closes its output; any output counts as root. Its
            // input is closed first, so an interactive su shell ends, and the process is destroyed.
            Runtime.getRuntime().exec("su").run {
                try {
                    outputStream.close()
                    inputStream.bufferedReader().readText().isNotEmpty()
                } finally {
                    destroy()
                }
            }
        } catch (ignore: Throwable) {
            // If su cannot be started, for example because exec throws IOException when no su
            // binary exists, or any other error occurs, the device counts as not rooted.
            false
        }
    }
}
