/*
 * An eager singleton through which SDK code reports results to the game's JoyoSdkCallback.
 */
package com.zennetra.sdk.internal;

import com.zennetra.sdk.callback.JoyoSdkCallback;

/**
 * Holds the one registered callback; a later registration replaces it. Results dispatched before
 * any registration are dropped.
 */
public class SdkCallbackManager {
    private static final SdkCallbackManager INSTANCE = new SdkCallbackManager();

    private JoyoSdkCallback mCallback;

    public static SdkCallbackManager get() {
        return INSTANCE;
    }

    public void registerCallback(JoyoSdkCallback callback) {
        // A null argument clears the callback, and dispatches after that are dropped.
        mCallback = callback;
    }

    /**
     * Calls the callback on the caller's own thread, so a result dispatched from a worker thread
     * reaches the game on that thread.
     */
    public void dispatchCallback(int requestCode, int resultCode, String message) {
        if (mCallback != null) {
            mCallback.onResult(requestCode, resultCode, message);
        }
    }
}
