/*
 * Exposes the app's versionName through a single static call to the core library's metadata
 * reader.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.eg.core.EGMetadata;

public final class CocosUtils {
    private CocosUtils() {
    }

    /**
     * The app's versionName, e.g. "1.25.1".
     */
    public static String versionName(Context context) {
        return EGMetadata.appVersionName(context);
    }
}
