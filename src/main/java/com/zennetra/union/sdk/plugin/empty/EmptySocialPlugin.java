/*
 * Answers every ISocial call (init and the image, text, URL and video shares) with
 * SdkConstants.FAILURE and the same warning map, ignoring the args. Nothing is shared or reported,
 * so each call yields exactly one failure callback, on the calling thread.
 */
package com.zennetra.union.sdk.plugin.empty;

import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.plugin.ISocial;

import java.util.Map;

public class EmptySocialPlugin implements ISocial {

    /**
     * One message serves all five methods, so any change reaches every share failure at once.
     */
    private static final String EMPTY_WARN_MESSAGE = "This is empty implementation, You can test it after packaging it with the packaging tool";

    @Override
    public void init(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

    @Override
    public void shareImage(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

    @Override
    public void shareText(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));

    }

    @Override
    public void shareUrl(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));

    }

    @Override
    public void shareVideo(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));

    }

}
