/*
 * The contract each tracker backend meets: an optional logging level, init from a parameter map,
 * and event reports with an optional result callback.
 */
package com.zennetra.tracker;

import android.app.Application;

import java.util.Map;

public interface ITrack {

    void debug(int envMode);

    void init(Application application, Map<String, String> parameters);

    void trackEvent(String event, Map<String, String> parameters);

    void trackEvent(String event, Map<String, String> parameters, JYTrackCallback callback);

    interface JYTrackCallback {

        void onSuccess();

        void onFailure(int statusCode, String message);

        void onException(Exception e);
    }
}
