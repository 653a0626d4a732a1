/*
 * Stand-in for the Pangle ad SDK's manager (an ad service, not served here).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
