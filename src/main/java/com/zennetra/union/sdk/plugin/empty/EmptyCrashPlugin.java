/*
 * Implements the crash interface's single init call by reporting SdkConstants.FAILURE with the
 * warning text to the callback at once; the args map is ignored and nothing is installed.
 */
package com.zennetra.union.sdk.plugin.empty;

import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.plugin.ICrash;

import java.util.Map;

public class EmptyCrashPlugin implements ICrash {

    private static final String EMPTY_WARN_MESSAGE = "This is empty implementation, You can test it after packaging it with the packaging tool";

    @Override
    public void init(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE,SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

}
