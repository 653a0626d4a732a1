/*
 * Builds a dialog entirely from code: a title, a message, an optional checkbox and up to two
 * buttons. All of these are created with the dialog and laid out in onCreate. Callers configure it
 * through the chained setters before show. Each button callback receives the dialog, so it can
 * read isDoNotShowAgainChecked and dismiss the dialog. show does nothing for a finishing or
 * destroyed activity.
 */
package com.eg.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.eg.core.extensions.getDp
import com.eg.core.extensions.getDpF

/**
 * 服务器弹窗，布局由代码构建。
 *
 * Buttons do not dismiss the dialog by themselves, and back or an outside touch cannot cancel it:
 * the popup queue moves on only from the button listeners.
 */
class CustomDialog(
    private val activity: Activity
) : Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar) {

    /**
     * The views are created in the constructor, so the setters work whether they run before or
     * after onCreate; they only change view state.
     */
    private val titleView = TextView(activity).apply {
        textSize = 18f
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
    }
    private val messageView = TextView(activity).apply {
        textSize = 15f
        setTextColor(Color.DKGRAY)
    }
    /**
     * Hidden until showDoNotShowAgain(true) is called; its checked state is read back through
     * isDoNotShowAgainChecked.
     */
    private val doNotShowAgain = CheckBox(activity).apply {
        text = "不再提醒"
        setTextColor(Color.DKGRAY)
        visibility = View.GONE
    }
    /**
     * Both buttons stay GONE until they are bound, so a dialog with no button set shows none, and,
     * being not cancelable, the user then has no way to close it.
     */
    private val negativeButton = Button(activity).apply { visibility = View.GONE }
    private val positiveButton = Button(activity).apply { visibility = View.GONE }

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setTitle(title: String): CustomDialog {
        titleView.text = title
        // An empty title hides the title view, so no blank line takes its place; after
        // setTitle(""), the message comes first.
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setMessage(message: String): CustomDialog {
        messageView.text = message
        return this
    }

    fun showDoNotShowAgain(show: Boolean): CustomDialog {
        doNotShowAgain.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun isDoNotShowAgainChecked(): Boolean = doNotShowAgain.isChecked

    fun setPositiveButton(text: String, onClick: (CustomDialog) -> Unit): CustomDialog {
        positiveButton.bind(text, onClick)
        return this
    }

    fun setNegativeButton(text: String, onClick: (CustomDialog) -> Unit): CustomDialog {
        negativeButton.bind(text, onClick)
        return this
    }

    /**
     * Only hides the button; the listener bound earlier stays set.
     */
    fun hideNegativeButton() {
        negativeButton.visibility = View.GONE
    }

    /**
     * Binding again replaces both the label and the listener, since a view holds a single
     * OnClickListener.
     */
    private fun Button.bind(label: String, onClick: (CustomDialog) -> Unit) {
        text = label
        visibility = View.VISIBLE
        setOnClickListener { onClick(this@CustomDialog) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContentView, because Android requires window features to be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The buttons sit at the end of the row, negative before positive.
        val buttons = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            addView(negativeButton)
            addView(positiveButton)
        }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // Padding is in dp through getDp, so its pixel size follows screen density; the bottom
            // uses 12 dp against 20 on the other sides.
            setPadding(20.getDp(), 20.getDp(), 20.getDp(), 12.getDp())
            // The white rounded background is set on the content layout, not on the window.
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 12.getDpF()
            }
            addView(titleView)
            addView(messageView)
            addView(doNotShowAgain)
            addView(buttons)
        }
        setContentView(content)
    }

    override fun show() {
        // Showing on a finishing or destroyed activity is skipped.
        if (activity.isFinishing || activity.isDestroyed) return
        super.show()
    }
}
