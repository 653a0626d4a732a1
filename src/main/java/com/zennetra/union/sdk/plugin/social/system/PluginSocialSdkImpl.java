/*
 * Implements the social plugin interface with the Android system share sheet. init succeeds at
 * once, and text, URL and video shares fail with one fixed message. shareImage reports its start,
 * then downloads on a shared executor. It then returns to the main thread to turn the file into a
 * content Uri and open the chooser, reporting success or failure to both the reporter and the
 * callback. All image shares reuse one fixed cache file, which each download deletes first.
 */
package com.zennetra.union.sdk.plugin.social.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.common.tasks.JMainThread;
import com.zennetra.union.sdk.internal.common.tasks.internal.JExecutor;
import com.zennetra.union.sdk.plugin.ISocial;
import com.zennetra.union.sdk.plugin.social.JDownloader;
import com.zennetra.union.sdk.plugin.social.SocialReporter;
import com.zennetra.union.sdk.plugin.social.SocialUtil;

import java.io.File;
import java.util.Map;

/**
 * 系统分享：图片经系统分享面板分享。Only shareImage is supported; the other share types answer 1002.
 */
public class PluginSocialSdkImpl implements ISocial {

    private static final String UNSUPPORTED_MESSAGE = "This share type is not supported by the system share plugin";
    /**
     * One static executor, shared by every plugin instance, runs the image downloads off the main
     * thread.
     */
    private static final JExecutor DOWNLOAD_EXECUTOR = new JExecutor();

    /**
     * The system share sheet needs no setup.
     */
    @Override
    public void init(Map<String, String> params, JYEasySdkCallback sdkCallback) {
        // Answers success at once; params are never read.
        sdkCallback.onCallback(SdkConstants.SUCCESS, SdkConstants.MessageMap.messageMap("system share ready"));
    }

    /**
     * Downloads imageUrl off the main thread into the cache directory, which JYShareFileProvider
     * serves, then opens the share sheet with the image and title. 1000 once the sheet opens,
     * 1002 when the image cannot be had.
     */
    @Override
    public void shareImage(Map<String, String> params, JYEasySdkCallback sdkCallback) {
        final String title = params.get("title");
        final String imageUrl = params.get("imageUrl");
        // Read on the calling thread before the download starts. The same activity later starts
        // the chooser, so the sheet opens from the activity that was current when the share was
        // asked for.
        final Activity activity = Sdk.defaultConfig().getCurrentActivity();
        // A fixed name in the cache directory, so each share overwrites the previous image rather
        // than adding a new file.
        final File imageFile = new File(activity.getCacheDir(), "joyo_share_image");
        // Reported before the download; the UI-thread block below later reports either success or
        // failure.
        SocialReporter.shareImageStart();
        DOWNLOAD_EXECUTOR.execute(() -> {
            // This default reason is used when nothing threw but no Uri could be made. A thrown
            // exception replaces it with the exception's own text.
            String error = "image not downloaded: " + imageUrl;
            try {
                // A failed download leaves no file, so an earlier share's image is never sent.
                imageFile.delete();
                JDownloader.downloadImageToFile(imageUrl, imageFile);
            } catch (Exception e) {
                JSdkLogger.error(e, "Download share image failed: %s", imageUrl);
                error = e.toString();
            }
            // Copied into an effectively final local because the lambda below cannot capture the
            // reassigned error.
            final String downloadError = error;
            JMainThread.runOnUiThread(() -> {
                // Success is judged only by this Uri: a null Uri gives the failure report and
                // failure callback, whatever the download did.
                Uri uri = SocialUtil.getImageContentUri(activity, imageFile);
                if (uri == null) {
                    SocialReporter.shareImageFailed("分享图片下载失败", SdkConstants.FAILURE, downloadError);
                    sdkCallback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap("分享图片下载失败"));
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, title);
                // Lets the app picked from the sheet read the content Uri; without this grant it
                // could not open the image.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The title is both the shared text and the chooser's heading, so a missing title
                // leaves both null.
                activity.startActivity(Intent.createChooser(intent, title));
                SocialReporter.shareImageSuccess();
                // Success means only that the sheet opened; whether the user finished sharing is
                // never reported.
                sdkCallback.onCallback(SdkConstants.SUCCESS, SdkConstants.MessageMap.messageMap("分享面板已打开"));
            });
        });
    }

    @Override
    public void shareText(Map<String, String> params, JYEasySdkCallback sdkCallback) {
        // Unsupported types fail at once through the callback and make no reporter call.
        sdkCallback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(UNSUPPORTED_MESSAGE));
    }

    @Override
    public void shareUrl(Map<String, String> params, JYEasySdkCallback sdkCallback) {
        sdkCallback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(UNSUPPORTED_MESSAGE));
    }

    @Override
    public void shareVideo(Map<String, String> params, JYEasySdkCallback sdkCallback) {
        sdkCallback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(UNSUPPORTED_MESSAGE));
    }
}
