/*
 * Adapts the ByteDance TTAdSdk, with GroMore mediation on, to the IAd plugin interface. init reads
 * the app id and reward slot id from the SDK platform config and rejects empty values through the
 * callback. It then initialises and starts TTAdSdk with the config from buildConfig and reports
 * the start result through the same callback. Reward ad requests go to the RewardAd singleton with
 * the slot id that init stored, so init must run first.
 */
package com.zennetra.union.sdk.plugin.ad.gromore;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkAdCallback;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.plugin.IAd;

import java.util.HashMap;
import java.util.Map;

public class PluginAdSdkImpl implements IAd {

    private static final String TAG = "GroMorePluginAd";
    private String mAdAppId;
    /**
     * Null until init runs; after that it is passed to RewardAd on every showRewardAd call.
     */
    private String mAdRewardSlotId;

    private PluginAdSdkImpl() {

    }

    /**
     * Reads mAdAppId, so init must assign it before calling this. Debug mode follows the platform
     * config's isDebug flag, mediation is enabled and multi-process support is off.
     */
    private TTAdConfig buildConfig() {
        boolean debug = Sdk.defaultConfig().getSdkPlatform().isDebug;

        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        builder.appId(mAdAppId);
        builder.debug(debug).supportMultiProcess(false).useMediation(true).build();
        return builder.build();
    }

    /**
     * 初始化
     */
    @Override
    public void init(Map<String, String> params, JYEasySdkCallback sdkCallback) {
        mAdAppId = params.get("appId");
        mAdAppId = Sdk.defaultConfig().getSdkPlatform().ad.appId;
        mAdRewardSlotId = Sdk.defaultConfig().getSdkPlatform().ad.rewardSlotId;
        // The app id is checked before the slot id, so when both are empty only the app-id failure
        // is reported; each failure returns without touching TTAdSdk.
        if (TextUtils.isEmpty(mAdAppId)) {
            sdkCallback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap("广告 SDK app id 为空"));
            return;
        }
        if (TextUtils.isEmpty(mAdRewardSlotId)) {
            sdkCallback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap("广告 SDK 广告位 id 为空"));
            return;
        }

        TTAdSdk.init(Sdk.defaultConfig().getAppContext(), buildConfig());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                JSdkLogger.info("穿山甲 GroMore SDK 初始化成功");
                sdkCallback.onCallback(SdkConstants.SUCCESS, SdkConstants.MessageMap.messageMap("广告 SDK 初始化成功"));
            }

            @Override
            public void fail(int code, String message) {
                JSdkLogger.info("穿山甲 GroMore SDK 初始化失败：code = %d, message = %s", code, message);
                // The failure map stores the numeric code as a string, so code 5 becomes "5", next
                // to the SDK message and a fixed description.
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("errorCode", "" + code);
                stringMap.put("message", message);
                stringMap.put("description", "穿山甲 SDK 初始化失败");
                sdkCallback.onCallback(SdkConstants.FAILURE, stringMap);
            }
        });
    }

    @Override
    public void showRewardAd(Map<String, String> params, JYEasySdkAdCallback sdkCallback) {
        // If init never ran, the slot id is null and RewardAd turns that into an AD_ERROR status
        // instead of loading.
        RewardAd.get().showRewardAd(mAdRewardSlotId, params, sdkCallback);
    }

    @Override
    public void showBannerAd(Map<String, String> params, JYEasySdkAdCallback sdkCallback) {

    }

    @Override
    public void showInterstitialAd(Map<String, String> params, JYEasySdkAdCallback sdkCallback) {

    }

    @Override
    public void showSplashAd(Map<String, String> params, JYEasySdkAdCallback sdkCallback) {

    }
}
