/*
 * Holds a single integer read from JSON.
 */
package com.eg.core.widget.dialog

import org.json.JSONObject

data class OsUpdateData(
    /** The API level below which the popup shows. */
    val targetOsVersion: Int
) {
    /**
     * A missing or non-numeric targetOsVersion gives 0.
     */
    companion object {
        /** 从 JSONObject 解析 */
        fun fromJson(json: JSONObject): OsUpdateData =
            OsUpdateData(targetOsVersion = json.optInt("targetOsVersion", 0))
    }
}
