package com.zennetra.union.sdk.callback;

import java.util.Map;

/**
 * JEasySdk integration interface callback definition.
 */
public interface JYEasySdkCallback {

    /**
     * Return of downstream results of JYEasySdk integration interface.
     *
     * @param status  result status
     * @param message result message. To be customized in the {@link SdkConstants.MessageMap}.
     */
    void onCallback(int status, Map<String, String> message);
}
