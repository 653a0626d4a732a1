package com.eg.core.device

import android.os.Build

import com.eg.core.EGMetadata
import com.eg.core.extensions.toJSON
import com.eg.core.internal.EGCore
import com.eg.core.preferences.Preferences

import java.util.UUID

import org.json.JSONObject

object EGDevice {

    private const val KEY_PREFIX = "com.eg.core"
    private const val DEVICE_SETTINGS = "DEVICE_SETTINGS"

    /**
     * Built when this object is first initialised, so the app context must be available before any
     * member of EGDevice is used.
     */
    private val preferenceName = "${EGCore.appContext.packageName}.$DEVICE_SETTINGS"

    private const val ANDROID_ID_KEY = "$KEY_PREFIX.device.android_id"
    private const val DEVICE_ID_KEY = "$KEY_PREFIX.device.device_id"

    private val deviceSettings = Preferences.with(preferenceName)

    /**
     * Reads a device option by [key].
     * If the option is not found, returns [defaultValue].
     */
    @JvmStatic
    @Suppress("UNUSED")
    fun readDeviceOption(key: String, defaultValue: String): String {
        return deviceSettings.readString(key) ?: defaultValue
    }

    /**
     * Reads a device option by [key].
     * If the option is not found, writes it with [value].
     */
    @JvmStatic
    @Suppress("UNUSED")
    fun readDeviceOrWriteOption(key: String, value: String): String {
        // A stored value always wins; [value] is written only when the key is missing.
        return deviceSettings.readString(key) ?: value.also { deviceSettings.write(key, it) }
    }

    /**
     * Reads the android ID from the stored preferences.
     * If it is not present, returns the system android ID when it is not blank;
     * otherwise the blank value is stored and returned.
     */
    @JvmStatic
    @Suppress("UNUSED")
    fun readAndroidId(): String {
        return deviceSettings.readString(ANDROID_ID_KEY) ?: run {
            val id = EGMetadata.androidId(EGCore.appContext).orEmpty()
            if (id.isNotBlank()) return id
            deviceSettings.write(ANDROID_ID_KEY, id)
            id
        }
    }

    /**
     * Reads the device ID from the stored preferences.
     * If it is not present, returns [readAndroidId] when that is not blank;
     * otherwise generates a random UUID and stores it.
     */
    @JvmStatic
    @Suppress("UNUSED")
    fun readDeviceId(): String {
        return deviceSettings.readString(DEVICE_ID_KEY, null) ?: run {
            val androidId = readAndroidId()
            // A non-blank android ID is returned without being stored under DEVICE_ID_KEY, so it
            // is looked up again on each call.
            if (androidId.isNotBlank()) return androidId
            // Stored so that later calls return this same UUID instead of generating a new one.
            UUID.randomUUID().toString().also { deviceSettings.write(DEVICE_ID_KEY, it) }
        }
    }

    /**
     * Collects device information and returns it as a JSONObject.
     * It's a convenience method for [collectDeviceInfoMap].
     */
    @JvmStatic
    @Suppress("UNUSED")
    fun collectDeviceInfoJSON(): JSONObject? {
        // Null when the map cannot be converted; toJSON logs the failure.
        return collectDeviceInfoMap().toJSON()
    }

    /**
     * Collects device information.
     * Use [collectDeviceInfoJSON] for JSONObject format.
     */
    @JvmStatic
    @Suppress("UNUSED")
    fun collectDeviceInfoMap(): Map<String, Any?> {
        val context = EGCore.appContext
        // Reading androidId and deviceId here can write to the device settings, for example when a
        // new UUID is generated. cpuABIs is a comma-joined list such as "arm64-v8a,armeabi-v7a".
        return mutableMapOf<String, Any?>(
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "device" to Build.DEVICE,
            "manufacturer" to Build.MANUFACTURER,
            "product" to Build.PRODUCT,

            "osVersion" to Build.VERSION.SDK_INT,
            "osRelease" to Build.VERSION.RELEASE,
            "osCodename" to Build.VERSION.CODENAME,
            "incremental" to Build.VERSION.INCREMENTAL,

            "hardware" to Build.HARDWARE,
            "board" to Build.BOARD,
            "bootloader" to Build.BOOTLOADER,

            "radio" to getRadioVersion(),

            "cpuABIs" to Build.SUPPORTED_ABIS.joinToString(","),

            "display" to Build.DISPLAY,
            "fingerprint" to Build.FINGERPRINT,
            "host" to Build.HOST,
            "id" to Build.ID,
            "tags" to Build.TAGS,
            "time" to Build.TIME,
            "type" to Build.TYPE,
            "user" to Build.USER,

            "androidId" to readAndroidId(),
            "deviceId" to readDeviceId()
        ).apply {
            // A missing app name is stored as an empty string; both version fields go in as
            // returned.
            put("appName", EGMetadata.appName(context).orEmpty())
            put("appVersion", EGMetadata.appVersionName(context))
            put("appVersionCode", EGMetadata.appVersionCode(context))
        }
    }

    private fun getRadioVersion(): String? {
        // From API 29 the value comes from getRadioVersion(), which is null on a device with no
        // radio or with the radio off; older releases read the RADIO field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Build.getRadioVersion() else Build.RADIO
    }

    const val OS_TYPE_ANDROID = 2
}
