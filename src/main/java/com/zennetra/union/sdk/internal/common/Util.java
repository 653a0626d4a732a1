/*
 * Static helpers grouped by use: app and device facts read through EGMetadata, manifest meta-data,
 * version comparison, unit conversion, stream copying, JSON and map conversion, number parsing,
 * connectivity, browser launching and display-cutout layout. The parsing helpers never throw on
 * bad text; they fall back to 0, an empty map or an empty object.
 */
package com.zennetra.union.sdk.internal.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.eg.core.EGMetadata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * App, device and conversion helpers of the union SDK. App and device facts come from
 * com.eg.core's EGMetadata.
 */
public final class Util {
    private Util() {
    }

    public static String androidId(Context context) {
        String androidId = EGMetadata.androidId(context);
        // A null id becomes "", so callers can send it without a null check.
        return androidId == null ? "" : androidId;
    }

    public static String appName(Context context) {
        return EGMetadata.appName(context);
    }

    public static int appVersionCode(Context context) {
        // The long code is narrowed to int, which keeps its low 32 bits.
        return (int) EGMetadata.appVersionCode(context);
    }

    public static String appVersionName(Context context) {
        return EGMetadata.appVersionName(context);
    }

    public static String languageCode() {
        return EGMetadata.INSTANCE.languageCode();
    }

    public static boolean isEmulator() {
        return EGMetadata.isEmulator();
    }

    public static String signatureSha256(Context context) {
        return EGMetadata.getAppSignature(context);
    }

    /**
     * The manifest meta-data value of key, or defaultValue when it is absent.
     */
    public static boolean booleanMetaValue(Context context, String key, boolean defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? defaultValue : info.metaData.getBoolean(key, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    /**
     * Compares dotted versions part by part, counting a missing or non-numeric part as 0; "1.10"
     * is above "1.9" and "1.2" equals "1.2.0".
     */
    public static int compareStringVersion(String first, String second) {
        String[] a = first == null ? new String[0] : first.split("\\.");
        String[] b = second == null ? new String[0] : second.split("\\.");
        // Runs to the longer length and pads the shorter with 0: "1.2" against "1.2.0" compares 1
        // with 1, 2 with 2, then 0 with 0, and returns 0; "1.10" against "1.9" stops at 10 against
        // 9 and returns 1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? stringToIntOrDefault(a[i]) : 0;
            int y = i < b.length ? stringToIntOrDefault(b[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    public static int dp2px(int dp) {
        // Uses the system display density, not an app context: 10 dp at density 2.75 is 27.5,
        // rounded to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void inputStreamToFile(InputStream inputStream, File file) throws IOException {
        // try-with-resources closes the file and finally closes the input, so both are closed on
        // success and on an IOException.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no bytes.
            for (int n; (n = inputStream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Reads to the end of the stream into memory but, unlike inputStreamToFile, leaves the stream
     * open for the caller to close.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = inputStream.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static boolean isInteger(String text) {
        // Accepts only an optional leading minus and one or more digits: no plus sign, no spaces
        // and no length limit, so a match may still fall outside the int range.
        return text != null && text.matches("-?\\d+");
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service or no active network counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * A mutable map of the JSON object's values as text; null or invalid JSON gives an empty map.
     */
    public static Map<String, String> jsonStringToMap(String json) {
        if (TextUtils.isEmpty(json)) return new HashMap<>();
        try {
            // Any parse failure, not only a JSONException, gives an empty map.
            return jsonToMap(new JSONObject(json));
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) return map;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns numbers, booleans and nested values into text, so {"a":1} gives a
            // mapped to "1".
            map.put(key, json.optString(key));
        }
        return map;
    }

    /**
     * A null map gives an empty object.
     */
    public static JSONObject mapToJson(Map<String, String> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Lets the window draw into the display cutout on API 28 and later.
     */
    public static void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The edited attributes take effect only once they are set back on the window.
            activity.getWindow().setAttributes(params);
        }
    }

    public static long[] stringArrayToLongArray(String[] values) {
        long[] result = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each element is trimmed before parsing, and invalid text gives 0, so the elements
            // "5" and " x" give {5, 0}.
            result[i] = stringToLong(values[i].trim());
        }
        return result;
    }

    /**
     * Null or invalid text gives 0.
     */
    public static int stringToIntOrDefault(String text) {
        try {
            // Catching Exception covers both null text and a NumberFormatException: " 3 " parses
            // to 3 after trimming, and "3.5" gives 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Null or invalid text gives 0.
     */
    public static long stringToLong(String text) {
        try {
            // Same rules as stringToIntOrDefault but for long; a value beyond the long range also
            // gives 0.
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
