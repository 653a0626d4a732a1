/*
 * Static show and dismiss over com.eg.core's loading view, used by the fragments' showLoading and
 * hideLoading.
 */
package com.zennetra.core.widget;

import android.app.Activity;

import com.eg.core.widget.LoadingViewKt;

/**
 * The loading indicator of com.eg.core, shown over the top activity.
 */
public class LoadingDialog {

    public static void showLoading(Activity activity) {
        LoadingViewKt.showLoading();
    }

    public static void cancelLoading() {
        LoadingViewKt.dismissLoading();
    }
}
