/*
 * A plain EditText that can only be inflated from layouts, since its sole constructor takes
 * attributes.
 */
package com.zennetra.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class JoyoEditText extends EditText {

    public JoyoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
