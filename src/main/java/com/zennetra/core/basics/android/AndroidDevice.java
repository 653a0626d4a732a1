/*
 * Exposes EGMetadata's emulator check and Android id lookup under these static names; each call
 * forwards its result unchanged.
 */
package com.zennetra.core.basics.android;

import android.content.Context;

import com.eg.core.EGMetadata;

public class AndroidDevice {

    public static boolean isEmulator() {
        return EGMetadata.isEmulator();
    }

    public static class DeviceInfo {

        public static String androidId(Context context) {
            return EGMetadata.androidId(context);
        }
    }
}
