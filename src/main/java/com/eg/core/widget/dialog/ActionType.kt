package com.eg.core.widget.dialog

/** 按钮动作类型 */
enum class ActionType {
    CLOSE,  // 关闭弹框
    QUIT,   // 关闭弹框后，弹出app退出确认弹框
    JUMP,   // 原生跳转，actionValue: url/market/intent 格式
    API;    // API 回调

    companion object {
        /**
         * Prefixes for a JUMP actionValue. They mark which kind of target follows.
         */
        const val PREFIX_ACTION_URL = "url:"
        const val PREFIX_ACTION_MARKET = "market:"
        const val PREFIX_ACTION_INTENT = "intent:"
    }
}
