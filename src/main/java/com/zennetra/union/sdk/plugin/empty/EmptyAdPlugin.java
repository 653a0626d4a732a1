/*
 * Implements every IAd call as an immediate failure on the calling thread, ignoring the args map.
 * init answers the generic callback with SdkConstants.FAILURE, while each show call reports
 * AdStatus.AD_ERROR, so a caller gets an error right away and never waits on an ad.
 */
package com.zennetra.union.sdk.plugin.empty;

import com.zennetra.union.sdk.AdStatus;
import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkAdCallback;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.plugin.IAd;

import java.util.Map;

/**
 * Description default ad implementation
 */
public class EmptyAdPlugin implements IAd {

    /**
     * One message is shared by all five methods, so editing it changes both the init failure text
     * and every ad error text.
     */
    private static final String EMPTY_WARN_MESSAGE = "This is empty ad implementation, You can test it after packaging it with the packaging tool";

    @Override
    public void init(Map<String, String> args, JYEasySdkCallback callback) {
        // The callback is used without a null check, so a null callback throws
        // NullPointerException here and in each show method.
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

    @Override
    public void showRewardAd(Map<String, String> args, JYEasySdkAdCallback callback) {
        callback.onAdStatus(AdStatus.AD_ERROR, EMPTY_WARN_MESSAGE);
    }

    @Override
    public void showInterstitialAd(Map<String, String> args, JYEasySdkAdCallback callback) {
        callback.onAdStatus(AdStatus.AD_ERROR, EMPTY_WARN_MESSAGE);
    }

    @Override
    public void showSplashAd(Map<String, String> args, JYEasySdkAdCallback callback) {
        callback.onAdStatus(AdStatus.AD_ERROR, EMPTY_WARN_MESSAGE);
    }

    @Override
    public void showBannerAd(Map<String, String> args, JYEasySdkAdCallback callback) {
        callback.onAdStatus(AdStatus.AD_ERROR, EMPTY_WARN_MESSAGE);
    }

}
