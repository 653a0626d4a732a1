/*
 * Decides whether the installed app version must update. It must when its version name is listed
 * in forceVersions, or when it is lower than a non-empty minVersion in a part-by-part numeric
 * comparison of the dot-separated version names.
 */
package com.eg.core.widget.dialog

import com.eg.core.extensions.appVersionName
import com.eg.core.internal.EGCore

/**
 * 判断是否需要强更提示
 */
fun AppUpdateData.isForceUpdate(): Boolean {
    val currentVersionName = EGCore.appContext.appVersionName()
    println("currentVersionName: $currentVersionName, forceVersions: $forceVersions, minVersion: $minVersion")

    if (forceVersions?.contains(currentVersionName) == true) {
        // 当前版本在 forceVersions 列表中，强制更新
        return true
    }

    val localMinVersion = minVersion
    return if (!localMinVersion.isNullOrEmpty()) {
        // 当前版本 < minVersion - 代表需要强制更新
        compareVersion(currentVersionName, localMinVersion) < 0
    } else {
        false
    }
}

private fun compareVersion(v1: String, v2: String): Int {
    val v1Parts = v1.split(".")
    val v2Parts = v2.split(".")
    val maxLength = maxOf(v1Parts.size, v2Parts.size)
    for (i in 0 until maxLength) {
        // Missing or non-numeric parts count as 0, so "1.2" equals "1.2.0". Comparing "1.2" with
        // "1.10" sets 2 against 10 and returns -8, meaning the first is older.
        val v1Part = v1Parts.getOrNull(i)?.toIntOrNull() ?: 0
        val v2Part = v2Parts.getOrNull(i)?.toIntOrNull() ?: 0
        if (v1Part != v2Part) {
            return v1Part - v2Part
        }
    }
    return 0
}
