/*
 * Stand-in for the Pangle ad SDK (an ad service, not served here): init and start succeed with an
 * app id and fail without one; only the members that the gromore plugin calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    private static TTAdConfig config;
    static volatile boolean started;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        started = false;
        System.out.println("[pangle] init appId=" + adConfig.appId);
        return !TextUtils.isEmpty(adConfig.appId);
    }

    public static void start(Callback callback) {
        if (config == null || TextUtils.isEmpty(config.appId)) {
            callback.fail(4000, "app id is empty");
            return;
        }
        started = true;
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
