/*
 * Holds app-update details read from a JSON object, where fromJson turns missing or empty fields
 * into null so callers can test them with null checks.
 */
package com.eg.core.widget.dialog

import org.json.JSONObject

data class AppUpdateData(
    val versionCode: Int,
    val versionName: String?,
    val forceVersions: List<String>?,
    val minVersion: String?,
    val appStoreUrl: String?
) {
    companion object {
        /** 从 JSONObject 解析 */
        fun fromJson(json: JSONObject): AppUpdateData {
            // Entries are copied in order, and a missing array leaves the list empty, which
            // becomes null below.
            val forceVersions = mutableListOf<String>()
            val forceArray = json.optJSONArray("forceUpdateVersionList")
            if (forceArray != null) {
                for (i in 0 until forceArray.length()) {
                    forceVersions.add(forceArray.getString(i))
                }
            }
            // versionCode falls back to 0, while versionName keeps an empty string instead of
            // null.
            return AppUpdateData(
                versionCode = json.optInt("versionCode", 0),
                versionName = json.optString("versionName"),
                forceVersions = forceVersions.takeIf { it.isNotEmpty() },
                minVersion = json.optString("minVersion").takeIf { it.isNotEmpty() },
                appStoreUrl = json.optString("appStoreUrl").takeIf { it.isNotEmpty() }
            )
        }
    }
}
