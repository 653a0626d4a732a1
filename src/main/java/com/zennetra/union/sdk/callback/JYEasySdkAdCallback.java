package com.zennetra.union.sdk.callback;

import com.zennetra.union.sdk.AdStatus;

/**
 * JEasySdk integration ad interface callback definition.
 */
public interface JYEasySdkAdCallback {

    /**
     * Ads listening.
     *
     * @param status  ad status.
     * @param message message.
     */
    void onAdStatus(AdStatus status, String message);
}
