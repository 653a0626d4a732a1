/*
 * Extensions for views: one renders HTML into a TextView through the given tag handler and makes
 * its links clickable with EGLinkMovementMethod; the other plays a keyboard-tap haptic.
 */
package com.eg.core.extensions

import android.text.Html
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.eg.core.internal.EGLinkMovementMethod

/**
 * Setup html text with link clickable
 */
fun TextView.setHtmlText(htmlText: String, tagHandler: Html.TagHandler) {
    val spanned = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT, null, tagHandler)
    movementMethod = EGLinkMovementMethod
    text = spanned
}

fun View.performClickFeedback() {
    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
}
