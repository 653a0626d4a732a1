package com.zennetra.union.sdk.plugin;

import com.zennetra.union.sdk.callback.JYEasySdkAdCallback;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;

import java.util.Map;

/**
 * 广告 SDK 插件接口
 */
public interface IAd {

    /**
     * 初始化
     */
    void init(Map<String, String> params, JYEasySdkCallback sdkCallback);

    /**
     * 展示激励视频广告
     */
    void showRewardAd(Map<String, String> params, JYEasySdkAdCallback sdkCallback);

    /**
     * 展示 banner 广告
     */
    void showBannerAd(Map<String, String> params, JYEasySdkAdCallback sdkCallback);

    /**
     * 展示插屏广告
     */
    void showInterstitialAd(Map<String, String> params, JYEasySdkAdCallback sdkCallback);

    /**
     * 展示闪屏广告
     */
    void showSplashAd(Map<String, String> params, JYEasySdkAdCallback sdkCallback);

}
