/*
 * A plain Button that can only be inflated from layouts, since its sole constructor takes
 * attributes.
 */
package com.zennetra.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class JoyoButton extends Button {

    public JoyoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
