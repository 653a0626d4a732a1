/*
 * Loads a remote image into an ImageView through JoyoNetwork and skips a null or empty URI.
 */
package com.zennetra.sdk.internal.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

public class JoyoImageLoader {

    /**
     * Loads the image at uri into the view in the background; an empty uri loads nothing.
     */
    public static void loadImage(Context context, ImageView imageView, String uri) {
        // TextUtils.isEmpty covers both null and empty.
        if (!TextUtils.isEmpty(uri)) {
            JoyoNetwork.loadImage(imageView, uri);
        }
    }
}
