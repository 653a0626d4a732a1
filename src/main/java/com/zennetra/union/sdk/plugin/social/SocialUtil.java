/*
 * Turns a local image file into a content Uri, so other apps can read it.
 */
package com.zennetra.union.sdk.plugin.social;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

import java.io.File;

public class SocialUtil {

    public static Uri getImageContentUri(Context context, File file) {
        if (file != null && file.exists() && file.isFile()) {
            // File is a normal file
            try {
                // getUriForFile throws when the file lies outside the provider's configured paths;
                // the catch logs it and falls through to return null.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".joyoshare.fileprovider", file);
            } catch (Exception e) {
                JSdkLogger.error(e, "The given File is outside the paths supported by the provider." + "file=%s", file.getAbsolutePath());
            }
        } else {
            JSdkLogger.error("The given File is null or not exists or is not a file");
        }
        return null;
    }

}
