/*
 * An ImageView built from layouts; loadImage passes the view itself and the URL on to
 * JoyoNetwork.loadImage.
 */
package com.zennetra.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zennetra.sdk.internal.net.JoyoNetwork;

public class JoyoImageView extends ImageView {

    public JoyoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        JoyoNetwork.loadImage(this, url);
    }
}
