/*
 * A full-screen Dialog with a clear background and a dimmed backdrop, showing a rounded dark card
 * in the centre that holds an indeterminate spinner and optional text over the host Activity.
 * Callers set message, cancelableOnBack, dimAmount, indicatorColor and hideBars before show(),
 * because onCreate and buildContent read them when the window is built. While the dialog is
 * started, onStart hides the host's action bar and system bars and onStop shows them again, both
 * only when hideBars is true. show() and cancel() do nothing once the host is finishing or
 * destroyed.
 */
package com.eg.core.widget

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.eg.core.extensions.getDp
import com.eg.core.extensions.getDpF

/**
 * 自定义 Loading 布局视图类，用于显示加载状态。
 *
 * 该类继承自 Dialog，创建一个居中显示的半透明背景 Loading 指示器。
 *
 * 使用示例：
 * ```kotlin
 * val loading = LoadingView(activity)
 * loading.message = "加载中..."
 * loading.show()
 * // ...
 * loading.dismiss()
 * ```
 */
class LoadingView(
    private val activity: Activity
) : Dialog(
    activity,
    android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
) {
    /** 加载提示文本，null 则不显示文本 */
    var message: String? = null

    /** 是否可以取消（点击返回键），默认不可取消 */
    var cancelableOnBack: Boolean = Loading.CANCELABLE_ON_BACK

    /** 窗口背景暗化程度，0.0（透明）到 1.0（完全黑色），默认 0.2f */
    var dimAmount: Float = Loading.DIM_AMOUNT

    /** 加载指示器的颜色 */
    var indicatorColor: Int = Loading.INDICATOR_COLOR

    /** 是否隐藏状态栏和导航栏，默认 true */
    var hideBars: Boolean = Loading.HIDE_BARS

    override fun show() {
        // Showing is skipped for a host that is going away, and a second show while already
        // visible does nothing.
        if (activity.isFinishing || activity.isDestroyed || isShowing) return
        super.show()
    }

    override fun cancel() {
        // A back-key cancel is ignored once the host is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        super.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The back key cancels only if cancelableOnBack was true when the dialog was created;
        // touches outside never cancel.
        setCancelable(cancelableOnBack)
        setCanceledOnTouchOutside(false)

        val window = window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)

            val layoutParams = window.attributes
            // The window fills the screen so the dim covers everything, and the wrapper from
            // buildContent centres the card.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.CENTER
            window.attributes = layoutParams

            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // The default of 0.2 from Loading gives a light darkening; 1.0 would be fully black.
            window.setDimAmount(dimAmount)
            // With this flag cleared the window stays touch-modal, so touches are not passed to
            // the activity behind it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

            val contentView = buildContent()
            window.setContentView(contentView)
        }
    }

    private fun buildContent(): View {
        val ctx = activity
        val container = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(30.getDp(), 30.getDp(), 30.getDp(), 30.getDp())
            background = GradientDrawable().apply {
                // A translucent black fill, so the card stays readable over any dimmed content.
                setColor(Color.parseColor("#CC000000"))
                cornerRadius = 12.getDpF()
            }
        }

        val progressBar = ProgressBar(ctx).apply {
            // API 21 and newer tint the spinner through a tint list, while older versions put a
            // colour filter on its drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                indeterminateTintList = ColorStateList.valueOf(indicatorColor)
            } else {
                indeterminateDrawable.setColorFilter(indicatorColor, PorterDuff.Mode.SRC_IN)
            }
        }
        container.addView(progressBar)

        // The message is trimmed first, so null, empty or blank text adds no TextView; for
        // example, "  " becomes "" and is skipped.
        val text = message?.trim()
        if (!text.isNullOrEmpty()) {
            val tv = TextView(ctx).apply {
                this.text = text
                setTextColor(Color.WHITE)
                this.textSize = 16f
            }
            container.addView(tv, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 8.getDp()
            })
        }

        // The wrapper fills the full-screen window and centres the card inside it.
        val wrapper = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        wrapper.addView(container)
        return wrapper
    }

    override fun onStart() {
        super.onStart()
        // Hiding happens on every start, so the bars stay hidden each time the dialog comes back.
        if (hideBars) {
            hideBars()
        }
    }

    override fun onStop() {
        if (hideBars) {
            // The bars are shown again before super.onStop, mirroring onStart.
            showBars()
        }
        super.onStop()
    }

    @Suppress("DEPRECATION")
    private fun hideBars() {
        // AppCompat hosts keep their bar in supportActionBar and platform hosts keep it in
        // actionBar, so both kinds are handled.
        if (activity is AppCompatActivity) {
            activity.supportActionBar?.hide()
        } else {
            activity.actionBar?.hide()
        }

        val window = activity.window
        // API 30 and newer use the insets controller; older versions use the flags below, where
        // immersive sticky lets a swiped-in bar hide again by itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.insetsController?.hide(
                WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            )
        } else {
            window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    @Suppress("DEPRECATION")
    private fun showBars() {
        if (activity is AppCompatActivity) {
            activity.supportActionBar?.show()
        } else {
            activity.actionBar?.show()
        }

        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.insetsController?.show(
                WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            )
        } else {
            // This clears every system UI flag, not only the three set in hideBars.
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }
}

// ========== 便捷方法 ==========

fun showLoading() = Loading.show()
fun dismissLoading() = Loading.dismiss()
