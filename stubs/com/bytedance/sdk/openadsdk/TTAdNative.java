/*
 * Stand-in for the Pangle ad SDK's ad loader (an ad service, not served here): a reward video
 * loads (on the main looper) only after a successful TTAdSdk.start, and fails through onError
 * before it.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        System.out.println("[pangle] load reward video " + adSlot.codeId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TTAdSdk.started) {
                listener.onError(4001, "sdk not started");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(adSlot.rewardAmount);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
