/*
 * Stand-in for the Pangle ad SDK's reward video (an ad service, not served here): showing it puts
 * up a plain dialog in place of the video, where the user either closes it early (onAdShow,
 * onSkippedVideo, onAdClose) or watches to the end (onAdShow, onVideoComplete, a verified reward,
 * then onAdClose when closed).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    private final int rewardAmount;
    private RewardAdInteractionListener listener;
    private boolean watched;

    TTRewardVideoAd(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationRewardManager getMediationManager() {
        return new MediationRewardManager();
    }

    public void showRewardVideoAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(activity);
        message.setText("Reward video playing");
        Button watch = new Button(activity);
        watch.setText("Watch to the end");
        Button close = new Button(activity);
        close.setText("Close");
        layout.addView(message);
        layout.addView(watch);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        // The listener is set after show, so every call goes out from the dialog's own messages.
        dialog.setOnShowListener(d -> listener.onAdShow());
        dialog.setOnDismissListener(d -> listener.onAdClose());
        watch.setOnClickListener(v -> {
            watched = true;
            watch.setEnabled(false);
            message.setText("Reward earned");
            listener.onVideoComplete();
            listener.onRewardVerify(true, rewardAmount, "", 0, "");
            listener.onRewardArrived(true, rewardAmount, new Bundle());
        });
        close.setOnClickListener(v -> {
            if (!watched) listener.onSkippedVideo();
            dialog.dismiss();
        });
        System.out.println("[pangle] showing reward video");
        dialog.show();
    }
}
