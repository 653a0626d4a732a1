package com.eg.core.widget

import android.app.Activity
import android.graphics.Color
import com.eg.core.extensions.runOnUiThread
import com.eg.core.internal.EGCore

/**
 * 全局 Loading 辅助类。
 *
 * 使用示例：
 * ```kotlin
 * // 显示 Loading
 * Loading.show()
 * Loading.show(message = "加载中...")
 * Loading.show(message = "支付中", cancelableOnBack = true)
 *
 * // 关闭 Loading
 * Loading.dismiss()
 * ```
 */
object Loading {

    // ===== 默认参数常量 =====

    /** 默认背景暗化程度 */
    const val DIM_AMOUNT = 0.2f

    /** 默认指示器颜色 */
    const val INDICATOR_COLOR = Color.WHITE

    /** 默认不可中断 */
    const val CANCELABLE_ON_BACK = false

    /** 默认隐藏状态栏和导航栏 */
    const val HIDE_BARS = true

    // ===== 内部状态 =====

    private var loadingView: LoadingView? = null
    /**
     * Activity the current view was shown on. Dismiss checks it before touching the dialog.
     */
    private var loadingHostActivity: Activity? = null

    /**
     * 显示 Loading
     * @param message 显示的文本，null 则不显示文本
     * @param cancelableOnBack 是否可取消（点击返回键）
     * @param hideBars 是否隐藏状态栏和导航栏
     * @param dimAmount 背景暗化程度，0.0（透明）到 1.0（完全黑色）
     * @param indicatorColor 指示器颜色
     */
    @JvmStatic
    fun show(
        message: String? = null,
        cancelableOnBack: Boolean = CANCELABLE_ON_BACK,
        hideBars: Boolean = HIDE_BARS,
        dimAmount: Float = DIM_AMOUNT,
        indicatorColor: Int = INDICATOR_COLOR
    ) {
        // Posted through runOnUiThread so any thread may call show or dismiss. The private state
        // is only read and written inside these posted blocks.
        runOnUiThread {
            showInternal(message, cancelableOnBack, hideBars, dimAmount, indicatorColor)
        }
    }

    /** 关闭 Loading */
    @JvmStatic
    fun dismiss() {
        runOnUiThread {
            dismissInternal()
        }
    }

    private fun showInternal(
        message: String? = null,
        cancelableOnBack: Boolean = CANCELABLE_ON_BACK,
        hideBars: Boolean = HIDE_BARS,
        dimAmount: Float = DIM_AMOUNT,
        indicatorColor: Int = INDICATOR_COLOR
    ) {
        // A view still shown is dismissed first, so a second show does not leave it on screen.
        dismissInternal()
        // The host is stored even when null, so a later dismiss with no top activity returns
        // without acting.
        val activity = EGCore.topActivity()
        loadingHostActivity = activity
        if (activity != null) {
            loadingView = LoadingView(activity).apply {
                this.message = message
                this.cancelableOnBack = cancelableOnBack
                this.dimAmount = dimAmount
                this.indicatorColor = indicatorColor
                this.hideBars = hideBars
            }
            loadingView?.show()
        }
    }

    private fun dismissInternal() {
        // A destroyed host has already removed the dialog's window, so the dialog is only
        // forgotten then; both references are always released.
        val activity = loadingHostActivity ?: return
        if (!activity.isDestroyed) loadingView?.dismiss()
        loadingView = null
        loadingHostActivity = null
    }
}
