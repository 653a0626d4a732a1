/*
 * Stores the application context in a static field when the system creates this provider.
 */
package com.zennetra.core.basics;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eg.core.internal.InternalInheritProvider;

/**
 * Declared in the manifest so that it runs at process start, before any activity: it keeps the
 * application context that the by-name resource lookups and the network layer read.
 */
public class JoYoCommonProvider extends InternalInheritProvider {
    @SuppressLint("StaticFieldLeak")
    public static Context sContext;

    @Override
    public boolean onCreate() {
        // Until this runs, sContext is null, and the static helpers that read it throw
        // NullPointerException.
        sContext = getContext().getApplicationContext();
        return true;
    }
}
