/*
 * An eager singleton whose getAppContext reads JoYoCommonProvider's static context on each call,
 * so it returns whatever that field holds at that moment.
 */
package com.zennetra.sdk.internal;

import android.content.Context;

import com.zennetra.core.basics.JoYoCommonProvider;

public class ActivityMonitor {
    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    public static ActivityMonitor get() {
        return INSTANCE;
    }

    /**
     * The application context, kept from process start by JoYoCommonProvider.
     */
    public Context getAppContext() {
        return JoYoCommonProvider.sContext;
    }
}
