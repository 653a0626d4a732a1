/*
 * Describes one dialog button parsed from JSON, with fallbacks that produce a closing button.
 */
package com.eg.core.widget.dialog

import org.json.JSONObject

data class ButtonConfig(
    val text: String,
    val actionType: ActionType,
    val actionValue: String? = null
) {
    companion object {
        private const val CLOSE = "取消"

        fun fromJson(json: JSONObject): ButtonConfig = ButtonConfig(
            actionType = try {
                // The name is upper-cased, so "jump" maps to JUMP; a missing type defaults to
                // CLOSE.
                ActionType.valueOf(json.optString("actionType", "CLOSE").uppercase())
            } catch (_: Throwable) {
                // Unknown names also fall back to CLOSE.
                ActionType.CLOSE
            },
            text = json.optString("text", CLOSE),
            actionValue = json.optString("actionValue").ifEmpty { null },
        )

        fun closeButton(): ButtonConfig = ButtonConfig(CLOSE, ActionType.CLOSE)
    }
}
