package com.zennetra.union.sdk.callback;

import java.util.Map;

/**
 * This callback will be triggered afterwards if any listening event occurs.
 */
public interface JYEasySdkGlobalCallback {
    /**
     * Called with the event type and its string arguments.
     */
    void onCallback(int what, Map<String, String> args);
}
