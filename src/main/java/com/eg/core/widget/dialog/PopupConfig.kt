/*
 * Describes one popup (its type, priority, text, close and repeat behaviour, buttons and
 * type-specific update data) and builds it from a JSON object. Configs order themselves so that a
 * PriorityQueue, which hands out its smallest element first, returns the highest priority first.
 */
package com.eg.core.widget.dialog

import org.json.JSONObject

data class PopupConfig(
    /**
     * 唯一id
     */
    val id: String,

    /**
     * 弹窗类型： 更新弹窗、普通弹窗等
     */
    val type: PopupType = PopupType.CUSTOM,

    /**
     * 弹窗优先级，优先级越高，则越优先被展示。
     */
    val priority: Int = 0,

    /**
     * 弹窗标题。
     */
    val title: String?,

    /**
     * 弹窗内容。
     */
    val content: String?,

    /**
     * 禁止关闭按钮
     * 默认可关闭，如果要禁止关闭，请传 true 。
     */
    var isBanCloseButton: Boolean = false,

    /**
     * 最低展示间隔时间
     */
    val displayInterval: Long? = null,

    /**
     * 是否展示"不再提醒"的开关，默认不展示。
     */
    val dontShowNextTimeSwitch: Boolean = false,

    /**
     * 正向按钮配置
     */
    val positiveButton: ButtonConfig?,

    /**
     * 负向按钮配置
     */
    var negativeButton: ButtonConfig? = null,

    /**
     * app更新弹窗 专用config属性
     */
    val appUpdateData: AppUpdateData? = null,

    /**
     * 系统更新弹窗 专用config属性
     */
    val osUpdateData: OsUpdateData? = null,

    val extraData: JSONObject? = null,
) : Comparable<PopupConfig> {

    /**
     * The subtraction is reversed so higher priorities sort first: comparing priority 5 with
     * priority 2 gives 2 - 5 = -3, so the 5 comes ahead; equal priorities give 0, and the queue
     * keeps no fixed order between them.
     */
    override fun compareTo(other: PopupConfig): Int = other.priority - this.priority

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): PopupConfig {
            // Missing keys fall back to the defaults shown here. The type string is uppercased
            // before lookup, so "app_update" matches APP_UPDATE, and an unknown type becomes
            // CUSTOM instead of throwing.
            return PopupConfig(
                type = kotlin.runCatching { PopupType.valueOf(json.optString("type", "CUSTOM").uppercase()) }.getOrDefault(PopupType.CUSTOM),
                id = json.optString("id"),
                priority = json.optInt("priority", 0),
                title = json.optString("title"),
                content = json.optString("content"),
                isBanCloseButton = json.optBoolean("isBanCloseButton", false),
                displayInterval = if (json.has("displayInterval")) {
                    // displayInterval stays null only when the key is absent; a present key is
                    // read as a long.
                    json.optLong("displayInterval")
                } else {
                    null
                },
                dontShowNextTimeSwitch = json.optBoolean("dontShowNextTimeSwitch", false),
                positiveButton = json.optJSONObject("positiveButton")?.let { ButtonConfig.fromJson(it) },
                negativeButton = json.optJSONObject("negativeButton")?.let { ButtonConfig.fromJson(it) },
                appUpdateData = json.optJSONObject("appUpdateData")?.let { AppUpdateData.fromJson(it) },
                osUpdateData = json.optJSONObject("osUpdateData")?.let { OsUpdateData.fromJson(it) },
                extraData = json.optJSONObject("extraData")
            )
        }
    }
}
