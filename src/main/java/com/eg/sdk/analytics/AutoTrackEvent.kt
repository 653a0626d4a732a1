/*
 * Lists the automatically tracked event kinds, each paired with an integer code.
 */
package com.eg.sdk.analytics

enum class AutoTrackEvent (val code:Int){
    /** 应用首次安装 */
    APP_INSTALL(101),
    /** 应用启动事件 */
    APP_START(102),
    /** 应用进入后台事件 */
    APP_TO_BACKGROUND(103),
    /** 页面展示事件 */
    APP_VIEW_SCREEN(104)

}
