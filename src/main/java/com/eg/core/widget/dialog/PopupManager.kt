/*
 * Shows a batch of popup configs one dialog at a time on the given activity, highest priority
 * first, and runs each button's action. showPopups filters the list through PopupProcessor and
 * loads the result into a priority queue. showNext takes one config per dialog, and each click
 * that dismisses a dialog calls showNext again. The chain ends with the finish listener once the
 * queue is empty. A new showPopups call replaces the listener and, when its filtered list is
 * non-empty, the pending queue.
 */
package com.eg.core.widget.dialog

import android.app.Activity
import com.eg.core.extensions.openBrowserSafely
import com.eg.core.extensions.startAction
import com.eg.core.internal.EGCore
import com.eg.core.log.logD
import com.eg.core.market.EGAppStoreLauncher
import java.util.PriorityQueue
import kotlin.system.exitProcess

/**
 * 弹窗管理器
 */
class PopupManager(private val activity: Activity) {
    /**
     * Set while a queued dialog is on screen and cleared once the queue runs dry.
     */
    private var isShowing = false
    private var onFinishListener: OnPopupFinishListener? = null
    private val queue = PriorityQueue<PopupConfig>()

    /**
     * 一次性提交多个弹窗配置，管理器会处理后按优先级排队显示。
     */
    fun showPopups(
        popups: List<PopupConfig>,
        listener: OnPopupFinishListener? = null
    ) {
        this.onFinishListener = listener
        val processedPopups = PopupProcessor.processList(popups)
        showProcessedPopups(processedPopups)
    }

    private fun showProcessedPopups(toShow: List<PopupConfig>) {
        if (toShow.isEmpty()) {
            onFinishListener?.onFinish()
            return
        }
        // Clearing first drops popups still pending from an earlier batch.
        queue.clear()
        queue.addAll(toShow)
        showNext()
    }

    private fun showNext() {
        val config = queue.poll()
        if (config == null) {
            isShowing = false
            onFinishListener?.onFinish()
            return
        }

        isShowing = true
        // Marked as shown as soon as it leaves the queue, before any button is tapped.
        PopupProcessor.markAsShown(config)

        val dialog = CustomDialog(activity)
            .setTitle(config.title ?: "")
            .setMessage(config.content ?: "")
            .showDoNotShowAgain(config.dontShowNextTimeSwitch)

        config.positiveButton?.let { btn ->
            dialog.setPositiveButton(btn.text) { d ->
                if (d.isDoNotShowAgainChecked()) {
                    PopupProcessor.setNeverShow(config.id)
                }
                handleAction(config, btn)
                // Only CUSTOM popups close and advance on the positive button. An update popup
                // stays open after launching the store or browser, so the queue waits until its
                // negative button is used.
                if (config.type == PopupType.CUSTOM) {
                    d.dismiss()
                    showNext()
                }
            }
        }

        // The negative button always dismisses and advances, whatever the popup type.
        val resultDialog = config.negativeButton?.let { btn ->
            dialog.setNegativeButton(btn.text) { d ->
                if (d.isDoNotShowAgainChecked()) {
                    PopupProcessor.setNeverShow(config.id)
                }
                handleAction(config, btn)
                d.dismiss()
                showNext()
            }
        }
        if (resultDialog == null) {
            // 不显示
            dialog.hideNegativeButton()
        }

        dialog.show()
    }

    private fun handleAction(config: PopupConfig, btn: ButtonConfig) {
        // Only a JUMP on an APP_UPDATE popup takes the store route. Every other case, including
        // update popups with other action types, uses the generic handler.
        if (config.type == PopupType.APP_UPDATE && btn.actionType == ActionType.JUMP) {
            handleAppUpdateAction(config, btn)
        } else {
            handleCustomAction(btn)
        }
    }

    private fun handleAppUpdateAction(config: PopupConfig, btn: ButtonConfig) {
        val actionValue = btn.actionValue ?: return

        logD("Handle app update acton:$actionValue")

        // A value with an intent: prefix, or one containing market or taptap, goes to the store
        // launcher together with the popup's appStoreUrl. A url: value opens the browser, and
        // anything else does nothing.
        if (
            actionValue.startsWith("intent:") ||
            (actionValue.contains("market") || actionValue.contains("taptap"))
        ) {
            EGAppStoreLauncher.openAppStore(actionValue, config.appUpdateData?.appStoreUrl)
            return
        }

        if (actionValue.startsWith("url:")) {
            val url = actionValue.removePrefix("url:")
            url.openBrowserSafely()
            return
        }
    }

    private fun handleCustomAction(btn: ButtonConfig) {
        when (btn.actionType) {
            ActionType.JUMP -> {
                handleJumpAction(btn.actionValue)
            }

            ActionType.API -> {
                handleApiAction(btn.actionValue)
            }

            ActionType.QUIT -> {
                // finishAffinity closes this activity and those below it in the task, and then the
                // process exits with status 0.
                activity.finishAffinity()
                exitProcess(0)
            }

            else -> {}
        }
    }

    private fun handleJumpAction(action: String?) {
        action ?: return

        logD("handle jump action : $action")

        // The two prefix checks are independent, and a value with neither prefix is ignored.
        if (action.startsWith("url:")) {
            action.removePrefix("url:").openBrowserSafely()
        }

        if (action.startsWith("intent:")) {
            EGCore.appContext.startAction(action.removePrefix("intent:"))
        }
    }

    private fun handleApiAction(api: String?) {
        println("Calling API: $api")
    }
}
