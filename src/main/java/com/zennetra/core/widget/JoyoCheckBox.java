/*
 * A CheckBox built only from layouts; its constructor installs EGLinkMovementMethod as the
 * movement method, which handles taps on link spans in its text.
 */
package com.zennetra.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.eg.core.internal.EGLinkMovementMethod;

/**
 * A check box whose text may hold links: a tap on a link opens it without ticking the box.
 */
public class JoyoCheckBox extends CheckBox {

    public JoyoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(EGLinkMovementMethod.INSTANCE);
    }
}
