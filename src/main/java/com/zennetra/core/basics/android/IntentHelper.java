/*
 * Starts activities from a given activity: an explicit start with optional extras, and an image
 * pick whose result comes back under REQUEST_CODE_ALBUM.
 */
package com.zennetra.core.basics.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

public class IntentHelper {

    public static final int REQUEST_CODE_ALBUM = 0x1001;

    /**
     * The bundle becomes the intent's extras, so the started activity reads each key directly.
     */
    public static void openActivity(Activity activity, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        // A null bundle starts the target with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * The picked image comes back to the activity's onActivityResult with REQUEST_CODE_ALBUM.
     */
    public static void openAlbumIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }
}
