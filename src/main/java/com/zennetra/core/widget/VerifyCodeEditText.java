/*
 * The constructor fixes number input and a length cap, and a TextWatcher calls the listener each
 * time the text reaches exactly CODE_LENGTH characters.
 */
package com.zennetra.core.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input of an SMS code: digits only, CODE_LENGTH of them; typing the last one reports the
 * whole code.
 */
public class VerifyCodeEditText extends EditText {
    public static final int CODE_LENGTH = 6;

    public interface OnTextFinishListener {
        void onTextFinish(String text, int length);
    }

    private OnTextFinishListener mOnTextFinishListener;

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Replaces any filters set from the layout, maxLength included; longer pasted text is cut
        // to its first six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves six characters, so deleting a digit and typing
                // it again, or a setText of six digits, reports again. A code completed before any
                // listener is set is not reported.
                if (s.length() == CODE_LENGTH && mOnTextFinishListener != null) {
                    mOnTextFinishListener.onTextFinish(s.toString(), s.length());
                }
            }
        });
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        mOnTextFinishListener = listener;
    }
}
