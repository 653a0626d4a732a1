/*
 * Loads and plays a GroMore reward video through a lazily created singleton. It turns SDK events
 * into AdStatus values on the caller's JYEasySdkAdCallback and sends matching JReporter ad
 * reports. showRewardAd stores the callback, reports AD_START, checks the slot id, builds an ad
 * slot and requests a load. Once the material is cached, the ad is shown and an interaction
 * listener relays show, click, complete, skip, reward, error and close. The callback sits in a
 * shared field that each event reads when it arrives, so a newer showRewardAd call redirects the
 * events of an ad that is still playing.
 */
package com.zennetra.union.sdk.plugin.ad.gromore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.zennetra.union.sdk.AdStatus;
import com.zennetra.union.sdk.callback.JYEasySdkAdCallback;
import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.report.JReportEnums;
import com.zennetra.union.sdk.internal.report.JReporter;

import java.util.Map;

import org.json.JSONObject;

class RewardAd {
    private TTAdNative mAdNativeCreator;
    private JYEasySdkAdCallback mSdkAdCallback;

    private RewardAd() {

    }

    /**
     * Holder is only initialised on first access, so the JVM's class loading creates the single
     * instance lazily and thread-safely.
     */
    public static RewardAd get() {
        return Holder.INSTANCE;
    }

    public void showRewardAd(String rewardSlotId, Map<String, String> params, JYEasySdkAdCallback sdkCallback) {
        mSdkAdCallback = sdkCallback;
        Activity activity = Sdk.defaultConfig().getCurrentActivity();
        // AD_START is reported before the slot id is checked, so an empty slot id produces
        // AD_START followed by AD_FAILED.
        JReporter.get().adReport(JReportEnums.EventType.AD_START, null);
        JSdkLogger.info("展示激励广告：Activity:" + activity.getClass().getName() + " :rewardSlotId = " + rewardSlotId);
        JSdkLogger.info("展示激励广告:传入的参数：" + params);
        if (TextUtils.isEmpty(rewardSlotId)) {
            sdkCallback.onAdStatus(AdStatus.AD_ERROR, "广告 SDK 广告位 id 为空");
            JReporter.get().adReport(JReportEnums.EventType.AD_FAILED, "穿山甲 GroMore 广告位 Id 为空");
            return;
        }
        /** 激励广告创建 */
        mAdNativeCreator = TTAdSdk.getAdManager().createAdNative(activity);
        // Asks for preload-type loading with a reward amount of 1 for the given slot.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(rewardSlotId).setAdLoadType(TTAdLoadType.PRELOAD).setRewardAmount(1).build();
        loadRewardVideoAd(adSlot);
    }

    private void loadRewardVideoAd(AdSlot adSlot) {
        mAdNativeCreator.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            // Neither the load callback nor the no-argument cache callback does anything; playback
            // waits for the cache callback that supplies the ad object.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) { }

            @Override
            public void onRewardVideoCached() { }

            /**
             * 缓存成功
             *<br>
             * 缓存成功时触发。推荐在收到激励视频广告素材缓存成功回调后展示广告。
             */
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // AD_CACHED goes to the callback before playback starts, so it always comes ahead
                // of AD_SHOWED for the same ad.
                mSdkAdCallback.onAdStatus(AdStatus.AD_CACHED, "激励广告缓存完毕，接下来开始播放");
                //接下来播放视频
                showRewardVideoAd(ttRewardVideoAd);
            }


            @Override
            public void onError(int code, String message) {
                try {
                    // The code is stored as a string: code 5 with message m gives
                    // {"errorCode":"5","message":"m"}, which is passed to the callback and also
                    // reported as AD_FAILED.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errorCode", "" + code);
                    jsonObject.put("message", message);
                    mSdkAdCallback.onAdStatus(AdStatus.AD_ERROR, jsonObject.toString());
                    JReporter.get().adReport(JReportEnums.EventType.AD_FAILED, jsonObject.toString());
                } catch (Exception e) {
                    // JSONObject.put declares a checked JSONException; on this path only the
                    // callback gets the stack trace and nothing is reported.
                    mSdkAdCallback.onAdStatus(AdStatus.AD_ERROR, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void showRewardVideoAd(TTRewardVideoAd ttRewardVideoAd) {
        //展示广告
        ttRewardVideoAd.showRewardVideoAd(Sdk.defaultConfig().getCurrentActivity());
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            /** 展示 */
            @Override
            public void onAdShow() {
                JReporter.get().adReport(JReportEnums.EventType.AD_SHOWING, "激励广告已显示");
                mSdkAdCallback.onAdStatus(AdStatus.AD_SHOWED, "激励广告已显示");
            }

            /** 点击广告 */
            @Override
            public void onAdVideoBarClick() {
                mSdkAdCallback.onAdStatus(AdStatus.AD_CLICKED, "点击激励广告");
            }

            /** 关闭 */
            @Override
            public void onAdClose() {
                mSdkAdCallback.onAdStatus(AdStatus.AD_CLOSED, "激励广告已关闭");
                // The mediation manager is released on close when one is present, and AD_END is
                // reported only after that.
                MediationRewardManager mediationManager = ttRewardVideoAd.getMediationManager();
                if (mediationManager != null) {
                    mediationManager.destroy();
                }
                JReporter.get().adReport(JReportEnums.EventType.AD_END, "激励广告已关闭");

            }

            /** 视频播放完成 */
            @Override
            public void onVideoComplete() {
                mSdkAdCallback.onAdStatus(AdStatus.AD_COMPLETE, "激励广告播放完毕");
            }

            /** 播放出错 */
            @Override
            public void onVideoError() {
                // A playback error is reported first and then passed to the callback as AD_ERROR,
                // the same order as load errors.
                JReporter.get().adReport(JReportEnums.EventType.AD_FAILED, "激励广告素材展示是出错");
                mSdkAdCallback.onAdStatus(AdStatus.AD_ERROR, "激励广告素材展示是出错");
            }

            /**
             * 奖励校验回调
             *
             * @param rewardVerify 是否有效
             * @param rewardAmount 奖励数量
             * @param rewardName   奖励名称
             * @param errorCode    激励视频返回码
             * @param errorMsg     错误信息
             * @deprecated 不推荐使用此回调，推荐使用onRewardArrived这种方式
             */
            @Override
            @Deprecated
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) { }

            /**
             * 奖励校验回调
             *
             * @param verify   是否有效
             * @param amount   奖励数量
             */
            @Override
            public void onRewardArrived(boolean verify, int amount, Bundle bundle) {
                // An unverified reward is dropped without a trace: neither the callback nor the
                // reporter is told about it.
                if (verify) {
                    JReporter.get().adReport(JReportEnums.EventType.AD_REWARDED, "激励广告可以发放奖励了");
                    mSdkAdCallback.onAdStatus(AdStatus.AD_REWARDED, "激励广告可以发放奖励了");
                }
            }

            /** 跳过 */
            @Override
            public void onSkippedVideo() {
                mSdkAdCallback.onAdStatus(AdStatus.AD_SKIP, "激励广告被跳过");
            }
        });
    }

    /**
     * Backs get(); its static field is created when get() first touches this class.
     */
    private static class Holder {
        private static final RewardAd INSTANCE = new RewardAd();
    }

}
