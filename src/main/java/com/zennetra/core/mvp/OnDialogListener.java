/*
 * T is the dialog handed back with each click, so a handler can dismiss it.
 */
package com.zennetra.core.mvp;

/**
 * A dialog's events; a listener overrides only those it needs.
 */
public interface OnDialogListener<T> {

    default void onDismiss() {
    }

    default void onLeftClick(T dialog) {
    }

    default void onRightClick(T dialog) {
    }
}
