/*
 * Process-wide SDK state held in the one instance returned by defaultConfig: the application
 * context, the parsed platform config, the account state and a set of global callbacks.
 * sdkInitialize must run first, since it fills the context and config that the other getters
 * return. It sets up logging, resources and activity tracking, then reads the debug and encrypted
 * flags from manifest meta-data. Only after loading the config and creating the plugins does it
 * send ON_APP_CREATE.
 */
package com.zennetra.union.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zennetra.union.sdk.callback.JYEasySdkGlobalCallback;
import com.zennetra.union.sdk.internal.common.ResourceIdentifier;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.entity.AccountReady;
import com.zennetra.union.sdk.internal.lifecycle.ActivityLifecycleTracker;
import com.zennetra.union.sdk.internal.lifecycle.LifecycleEvent;
import com.zennetra.union.sdk.internal.lifecycle.LifecycleManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Sdk {

    public static final String SDK_NAME = "joyo_android_union";
    public static final String SDK_VERSION = "1.1.0.1";
    public static final int SDK_VERSION_CODE = 12;
    public static final int SUCCESS_CODE = 0;
    public static final int JOYO_PLATFORM = 12;
    public static final int ANDROID_OS_TYPE = 2;
    public static final int JOYO_CHANNEL = 1;

    private static final Sdk SDK = new Sdk();
    /**
     * A set, so registering the same callback twice has no effect, and dispatch order is
     * unspecified.
     */
    private final Set<JYEasySdkGlobalCallback> mGlobalCallbacks = new HashSet<>();
    /**
     * Null before sdkInitialize and when the config asset could not be read.
     */
    private volatile JYSdkPlatform mSdkPlatform;
    private Context mAppContext;

    private AccountReady mAccountReady;

    public static Sdk defaultConfig() {
        return SDK;
    }

    public void sdkInitialize(Context context) {
        mAppContext = context.getApplicationContext();
        // The cast requires the application context to be an Application, as the activity tracker
        // below also does.
        LifecycleManager.get().attachApplication((Application) mAppContext);
        JSdkLogger.start(mAppContext);
        ResourceIdentifier.init(mAppContext);

        // activity lifecycle tracker
        ActivityLifecycleTracker.get().startTracking((Application) mAppContext);

        long cost = System.currentTimeMillis();
        // Meta-data keys are the package name plus a suffix, for example com.example.game.debug;
        // false and true are passed as the defaults for debug and encrypted.
        String debug = mAppContext.getPackageName() + ".debug";
        boolean debugMode = Util.booleanMetaValue(mAppContext, debug, false);
        String encrypted = mAppContext.getPackageName() + ".encrypted";
        boolean encryptedMode = Util.booleanMetaValue(mAppContext, encrypted, true);
        mSdkPlatform = JYSdkPlatform.loadPlatformConfig(debugMode, encryptedMode);
        // init sdk impl plugin
        PluginCreator.createPluginImpl(mSdkPlatform);
        // dispatch app lifecycle event
        LifecycleManager.get().notifyAppLifecycleEvent(LifecycleEvent.ON_APP_CREATE);
        // Elapsed milliseconds cover config loading, plugin creation and the ON_APP_CREATE
        // dispatch.
        long newCost = System.currentTimeMillis() - cost;
        System.out.println("================ cost time = " + newCost);
    }

    public void registerGlobalCallback(JYEasySdkGlobalCallback callback) {
        mGlobalCallbacks.add(callback);
    }

    public void dispatchGlobalCallback(int code, Map<String, String> callbackData) {
        for (JYEasySdkGlobalCallback cb : mGlobalCallbacks) {
            cb.onCallback(code, callbackData);
        }
    }

    /**
     * Removes every registered callback, not a single one.
     */
    public void unregisterGlobalCallback() {
        mGlobalCallbacks.clear();
    }

    public JYSdkPlatform getSdkPlatform() {
        return mSdkPlatform;
    }

    public AccountReady getAccountReady() {
        return mAccountReady;
    }

    public void setAccountReady(AccountReady accountReady) {
        mAccountReady = accountReady;
    }

    /**
     * No account yet means closed; an account without pay platform info counts as open; otherwise
     * the info's own flag decides.
     */
    public boolean isPaymentOpened() {
        if (mAccountReady == null) {
            return false;
        }
        if (mAccountReady.mPayPlatformInfo == null) {
            return true;
        }
        return mAccountReady.mPayPlatformInfo.isPaymentOpened();
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * May return null when the tracker has no top activity; only a non-null result is logged.
     */
    public synchronized Activity getTopActivity() {
        Activity activity = ActivityLifecycleTracker.get().getTopActivity();
        if (activity != null) {
            JSdkLogger.debug("getTopActivity:%s", activity.getClass().getSimpleName());
        }
        return activity;
    }

    public synchronized Activity getCurrentActivity() {
        return ActivityLifecycleTracker.get().getCurrentActivity();
    }
}
