/*
 * Application subclass that forwards configuration changes and memory-pressure callbacks to
 * LifecycleManager as app lifecycle events, each after calling the superclass.
 */
package com.zennetra.union.sdk;

import android.app.Application;
import android.content.res.Configuration;

import com.zennetra.union.sdk.internal.lifecycle.LifecycleEvent;
import com.zennetra.union.sdk.internal.lifecycle.LifecycleManager;

public class JYEasyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LifecycleManager.get().notifyAppLifecycleEvent(LifecycleEvent.ON_APP_CONFIG_CHANGED, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LifecycleManager.get().notifyAppLifecycleEvent(LifecycleEvent.ON_LOW_MEMORY);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is not passed on, so every level produces the same ON_TRIM_MEMORY event.
        LifecycleManager.get().notifyAppLifecycleEvent(LifecycleEvent.ON_TRIM_MEMORY);
    }
}
