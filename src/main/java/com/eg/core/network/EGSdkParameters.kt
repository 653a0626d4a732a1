/*
 * Builds the parameter map for every SDK request by laying the caller's values over a cached set
 * of app and device fields.
 */
package com.eg.core.network

import android.content.Context
import android.os.Process
import com.eg.core.EGMetadata
import com.eg.core.device.EGDevice
import com.eg.core.internal.EGCore
import java.util.TreeMap

object EGSdkParameters {
    private var commonParameters: HashMap<String, Any?>? = null

    fun wrapParameters(parameters: Map<String, Any?>?): TreeMap<String, Any?> {
        // The TreeMap keeps keys sorted, and caller values are added last, so they override common
        // keys with the same name.
        val treeMap = TreeMap<String, Any?>(commonParameters())
        parameters?.let { treeMap.putAll(it) }
        return treeMap
    }

    private fun commonParameters(): Map<String, Any?> {
        // The map is cached only after a full build, so if the build throws, for example from the
        // !! on a null signature, the next call tries again.
        commonParameters?.let { return it }
        val context: Context = EGCore.appContext
        val deviceMap = EGDevice.collectDeviceInfoMap()
        val map = hashMapOf<String, Any?>(
            "appName" to (EGMetadata.appName(context) ?: ""),
            "languageCode" to EGMetadata.languageCode(),
            "osType" to EGDevice.OS_TYPE_ANDROID,
            "simulator" to if (EGMetadata.isEmulator()) 1 else 0,
            "rooted" to EGMetadata.isRoot(),
            "packageName" to context.packageName,
            "signatureSha256" to EGMetadata.getAppSignature(context)!!,
            "pid" to Process.myPid()
        )
        map.putAll(deviceMap)
        commonParameters = map
        return map
    }
}
