/*
 * Event codes for automatically tracked app events; EventType reads each as module 0.
 */
package com.eg.sdk.analytics.events

object AutoTrackEventCode {
    /** 应用安装事件  */
    const val APP_INSTALL = 101

    /** 应用启动事件  */
    const val APP_START = 102

    /** 应用进入后台事件  */
    const val APP_TO_BACKGROUND = 103

    /** 页面浏览事件  */
    const val APP_VIEW_SCREEN = 104
}
