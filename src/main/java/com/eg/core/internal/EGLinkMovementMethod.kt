/*
 * Handles link taps in a TextView like the platform link movement method, but clears the text
 * selection on press and release so the tapped link stays unhighlighted.
 */
package com.eg.core.internal

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

object EGLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent?): Boolean {
        // The superclass runs first so the link click is dispatched before its selection is
        // removed.
        val result = super.onTouchEvent(widget, buffer, event)

        val action = event?.action

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            Selection.removeSelection(buffer)
        }

        return result
    }
}
