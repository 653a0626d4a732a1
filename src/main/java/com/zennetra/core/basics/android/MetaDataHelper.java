/*
 * Reads the app name, language, version and manifest meta-data through EGMetadata. Every method
 * except booleanMetaValue forwards its result unchanged.
 */
package com.zennetra.core.basics.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.eg.core.EGMetadata;

public class MetaDataHelper {

    public static String getAppName(Context context) {
        return EGMetadata.appName(context);
    }

    public static String languageCode() {
        // languageCode is reached through INSTANCE, unlike the other calls here, which are static.
        return EGMetadata.INSTANCE.languageCode();
    }

    public static long getAppVersionCode(Context context) {
        return EGMetadata.appVersionCode(context);
    }

    public static String getAppVersionName(Context context) {
        return EGMetadata.appVersionName(context);
    }

    /**
     * Reads an application meta-data boolean; an absent key gives defaultValue.
     */
    public static boolean booleanMetaValue(Context context, String key, boolean defaultValue) {
        ApplicationInfo info = EGMetadata.getMetadataAppInfo(context);
        // Without app info or a meta-data bundle, the default is returned. getBoolean also returns
        // the default when the key holds a value that is not a boolean.
        if (info == null || info.metaData == null) {
            return defaultValue;
        }
        return info.metaData.getBoolean(key, defaultValue);
    }
}
