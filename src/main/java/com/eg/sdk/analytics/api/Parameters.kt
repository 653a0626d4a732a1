/*
 * Builds the parameter map sent with every report. It combines a cached set of app and device
 * fields with per-request times, then lays the event's own parameters over them. The device id
 * comes from preferences, then falls back to the android id, and finally to a stored random UUID.
 */
package com.eg.sdk.analytics.api

import android.os.Build
import android.os.Process
import com.eg.core.EGMetadata
import com.eg.sdk.analytics.EGAnalytics
import com.eg.sdk.analytics.EGAnalyticsSdkVersion
import com.eg.sdk.analytics.internal.EgAnalyticsSdkCore
import java.util.TreeMap

object Parameters {

    /** 公共参数 */
    private var commonParameters: Map<String, Any?>? = null


    /** 请求id */
    private var requestId: Int = Process.myPid()

    private fun requestId(): Int = requestId++

    fun wrapParameters(parameters: Map<String, Any?>):TreeMap<String,Any?>{
        val requestTime = System.currentTimeMillis()
        // If the caller supplies eventTime, putAll copies it later. A key mapped to null counts as
        // absent here, and putAll still writes the null.
        val eventTime = parameters["eventTime"]

        /** 公共参数 */
        val common = TreeMap<String,Any?>(commonParameters()).apply {
            // The eventTime is added only when the caller gives none; the requestTime always.
            if(null == eventTime){
                put("eventTime",requestTime)
            }
            put("requestTime",requestTime)
        }

        /** 请求参数 */
        common.putAll(parameters)

        // The TreeMap copy keeps keys sorted and leaves the cached map unchanged. Caller values,
        // added last, override common values with the same key.
        return common
    }



    private fun commonParameters(): Map<String, Any?> {
        // Computed only once, so appId and channel come from the first call; a call before init
        // caches null for both.
        commonParameters?.let {
            return@commonParameters it
        }
        val context = EgAnalyticsSdkCore.getAppContext()
        val parameters = mutableMapOf<String, Any?>(
            "appName" to EGMetadata.appName(context),
            "languageCode" to EGMetadata.languageCode(),
            "appVersionCode" to EGMetadata.appVersionCode(context),
            "appVersion" to EGMetadata.appVersionName(context),
            "sdkVersion" to EGAnalyticsSdkVersion.VERSION ,
            "sdkName" to EGAnalyticsSdkVersion.SDK_NAME ,
            "brand" to Build.BRAND,
            "deviceModel" to Build.MODEL,
            "manufacturer" to Build.MANUFACTURER,
            "osVersion" to Build.VERSION.SDK_INT,
            "osType" to EGAnalyticsSdkVersion.OS_TYPE ,
            "simulator" to if(EGMetadata.isEmulator()) 1 else 0 ,
            "rooted" to EGMetadata.isRoot() ,
            "cpuABIs" to supportABIs() ,
            "packageName" to context.packageName,
            "signatureSha256" to EGMetadata.getAppSignature(context),
            "pid" to Process.myPid(),
            "requestId" to requestId(),
            "androidId" to readAndroidId(),
            "deviceId" to deviceId()
        )
        parameters["appId"] = EGAnalytics.getConfig()?.appId
        parameters["channel"] = EGAnalytics.getConfig()?.channel
        commonParameters = parameters
        return parameters
    }

    /**支持的abi*/
    private fun supportABIs():String{
        // For example, arm64-v8a and armeabi-v7a become "arm64-v8a,armeabi-v7a"; a null or empty
        // array gives "".
        return Build.SUPPORTED_ABIS?.run {
            if(isEmpty()){
                ""
            } else {
                this.joinToString(",")
            }
        } ?: ""
    }

    private fun readAndroidId() :String? {
        val androidId = EGAnalytics.preferences.readString(EGAnalytics.ANDROID_ID_KEY,null)
        // A stored non-blank id wins. A freshly read id is stored only when non-blank, but a null
        // or blank one is still returned.
        if(null != androidId && androidId.isNotBlank()){
             return androidId
        }else{
            val aId = EGMetadata.androidId(EgAnalyticsSdkCore.getAppContext())
            if(!aId.isNullOrBlank()){
                EGAnalytics.preferences.write(EGAnalytics.ANDROID_ID_KEY,aId)
            }
           return aId
        }
    }

    @JvmStatic
    fun deviceId():String{
        EGAnalytics.preferences.readString(EGAnalytics.DEVICE_ID_KEY,null)?.let {
            return@deviceId it
        }

        // The android id is returned without being saved under DEVICE_ID_KEY. Only the UUID
        // fallback is persisted, so later calls return that same UUID.
        readAndroidId()?.let {
            if(it.isNotBlank()){
                return@deviceId it
            }
        }

        val uuid = java.util.UUID.randomUUID().toString()
        EGAnalytics.preferences.write(EGAnalytics.DEVICE_ID_KEY, uuid)
        return uuid
    }
}
