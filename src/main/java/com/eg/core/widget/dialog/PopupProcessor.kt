/*
 * Filters popup configs before display and keeps shown and never-show state in preferences.
 * processList drops never-show popups and those still inside their interval, and keeps update
 * popups only when the installed app or OS is older than the target. It also rewrites negative
 * buttons in place and sorts the result. An interval only applies once markAsShown has stored a
 * time.
 */
package com.eg.core.widget.dialog

import android.os.Build
import com.eg.core.extensions.appVersionCode
import com.eg.core.internal.EGCore
import com.eg.core.preferences.Preferences

/**
 * 负责弹窗显示规则的处理
 */
internal object PopupProcessor {

    /**
     * Read once, on first use of the object; an APP_UPDATE config's versionCode must be greater
     * than this value.
     */
    private val currentAppVersionCode: Long = EGCore.appContext.appVersionCode()

    /**
     * 是否已弹出（仅在当前应用中有效）
     */
    private val shownHistory = mutableMapOf<String, Long>()

    /**
     * 根据设置对数据进行处理
     */
    fun processList(rawList: List<PopupConfig>?): List<PopupConfig> {
        if(rawList.isNullOrEmpty())return emptyList()
        val resultList = mutableListOf<PopupConfig>()
        for (config in rawList) {
            if(isNeverShow(config.id) || isInInterval(config.id,config.displayInterval)) continue
            when (config.type) {
                PopupType.CUSTOM-> {
                    if(config.isBanCloseButton)
                        config.negativeButton = ButtonConfig.closeButton()
                    resultList.add(config)
                }
                PopupType.APP_UPDATE-> {
                    val appUpdateData = config.appUpdateData ?: continue
                    // Only a strictly newer version is kept: versionCode 12 against an installed
                    // 12 drops the popup.
                    if( appUpdateData.versionCode> currentAppVersionCode){
                        if (appUpdateData.isForceUpdate()){
                            config.negativeButton = null
                        }else if (config.negativeButton == null){
                            config.negativeButton = ButtonConfig.closeButton()
                        }
                        // Runs after the force-update branch, so isBanCloseButton puts
                        // closeButton() back even for a forced update.
                        if(config.isBanCloseButton){
                            config.negativeButton = ButtonConfig.closeButton()
                        }
                        resultList.add(config)
                    }
                }
                PopupType.OS_UPDATE ->{
                    val osUpdateData = config.osUpdateData ?: continue
                    // For example, SDK_INT 29 with targetOsVersion 30 keeps the popup, while
                    // SDK_INT 30 drops it.
                    if(Build.VERSION.SDK_INT< osUpdateData.targetOsVersion){
                        if(config.isBanCloseButton){
                            config.negativeButton = ButtonConfig.closeButton()
                        }
                        resultList.add(config)
                    }
                }
            }
        }
        // The order comes from PopupConfig's natural ordering.
        return resultList.sorted()
    }

    /**
     * 标记弹窗已展示
     */
    fun markAsShown(popupConfig: PopupConfig) {
        val popupId = popupConfig.id
        val time = System.currentTimeMillis()
        shownHistory[popupId] = time
        // The time is stored only for a positive interval, which is the only case where
        // isInInterval reads it.
        if(null != popupConfig.displayInterval && popupConfig.displayInterval>0){
            Preferences.defaultPreferences.write("dialogShowTime:$popupId",time)
        }

    }

    /**
     * 标记为“不再显示”
     */
    fun setNeverShow(popupId: String) {
        Preferences.defaultPreferences.write("dialogNeverShow:$popupId",true)
    }

    /**
     * 检查是否“不再展示”
     */
    private fun isNeverShow(popupId: String): Boolean {
        return Preferences.defaultPreferences.readBoolean("dialogNeverShow:$popupId",false)
    }

    /**
     * 检查是否没有到弹窗间隔
     */
    private fun isInInterval(popupId: String, displayInterval: Long?):Boolean{
        if(null == displayInterval || displayInterval<=0)
            return false
        else {
            val lastShow = Preferences.defaultPreferences.readLong("dialogShowTime:$popupId",0)
            val currentTime = System.currentTimeMillis()
            // Times are in milliseconds. A popup shown 1000 ms ago with interval 3600000 gives
            // 1000 < 3600000, so it stays hidden. With no stored time, lastShow is 0 and the gap
            // is the whole current time.
            return (currentTime - lastShow) < displayInterval
        }
    }

}
