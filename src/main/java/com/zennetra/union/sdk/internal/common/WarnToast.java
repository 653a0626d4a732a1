/*
 * Shows a long, centred toast whose view is the SDK's tips layout with the message set in its text
 * view. showToast moves the work to the UI thread and logs, rather than rethrows, anything thrown;
 * showToastInternal does the work directly and must be called on the UI thread.
 */
package com.zennetra.union.sdk.internal.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.common.tasks.JMainThread;

public class WarnToast {

    public static void showToast(String msg) {
        JMainThread.runOnUiThread(() -> {
            try {
                showToastInternal(msg);
            } catch (Throwable throwable) {
                JSdkLogger.error(throwable, "显示提示性 Toast:%s", msg);
            }
        });
    }

    public static void showToastInternal(String msg) {
        Context context = Sdk.defaultConfig().getAppContext();
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(ResourceIdentifier.getLayoutId("joyo_union_tips_toast"), null);
        TextView toastTvContent = view.findViewById(ResourceIdentifier.getViewId("joyo_union_toast_text"));
        toastTvContent.setText(msg);
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);

        toast.setGravity(Gravity.CENTER, 0, 0);
        // setView replaces the default toast view, so the text given to makeText shows only
        // through the inflated layout's TextView.
        toast.setView(view);
        toast.show();
    }

}
