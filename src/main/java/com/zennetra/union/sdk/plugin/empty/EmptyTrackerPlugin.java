/*
 * Implements the tracker interface: init and the logEvent overload with a callback fail at once
 * with SdkConstants.FAILURE and the warning text.
 */
package com.zennetra.union.sdk.plugin.empty;

import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.plugin.ITracker;

import java.util.Map;

public class EmptyTrackerPlugin implements ITracker {

    private static final String EMPTY_WARN_MESSAGE = "This is empty implementation, You can test it after packaging it with the packaging tool";

    @Override
    public void init(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE,SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

    /**
     * This overload and the one below have no callback to report failure, so they drop the event
     * without any effect.
     */
    @Override
    public void logEvent(Map<String, String> args) {

    }

    @Override
    public void logEvent(String eventType, Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE,SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

    @Override
    public void logEvent(String eventType, Map<String, String> args) {

    }

}
