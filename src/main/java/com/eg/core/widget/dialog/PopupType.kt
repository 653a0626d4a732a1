package com.eg.core.widget.dialog

/**
 * Each value is handled by its own branch in PopupProcessor.processList.
 */
enum class PopupType {
    /** 自定义 dialog */
    CUSTOM,
    /** 版本升级 */
    APP_UPDATE,
    /** 系统升级 */
    OS_UPDATE,
}
