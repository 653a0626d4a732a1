/*
 * Downloads a URL over HttpURLConnection into a file. An empty URL does nothing, and a 301 to a
 * new location restarts by recursion. A 200 body is copied into the file, and any other status is
 * only logged.
 */
package com.zennetra.union.sdk.plugin.social;

import android.text.TextUtils;

import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class JDownloader {

    /**
     * Milliseconds, used for both the connect and the read timeout, so a stalled server raises
     * IOException after 30 seconds.
     */
    private static final int CONNECT_TIMEOUT = 30000;

    public static void downloadImageToFile(String url, File imageFile) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        URL imageUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
        conn.setInstanceFollowRedirects(true);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(CONNECT_TIMEOUT);
        int code = conn.getResponseCode();
        // handle 301 redirect manually
        if (code == HttpURLConnection.HTTP_MOVED_PERM) { // http code 301
            String location = conn.getHeaderField("Location");
            // Comparing with the current URL stops a 301 that points back to itself from recursing
            // forever; that case falls through and, not being 200, is logged as an error.
            if (!location.equals(url)) {
                url = location;
                downloadImageToFile(url, imageFile);
                return;
            }
        }
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            Util.inputStreamToFile(conn.getInputStream(), imageFile);
        } else {
            JSdkLogger.error("Download file is failed, code = %d, message = %s",
                    conn.getResponseCode(), conn.getResponseMessage());
        }
    }

}
