/*
 * Base for clickable spans that skips the default link styling: no underline, fake bold or link
 * color.
 */
package com.eg.core.internal

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class EGClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.isFakeBoldText = false
    }
}
