/*
 * Static wrappers that hand a Runnable to the core library's main-thread helpers, one to run it on
 * the UI thread and one to run it after a delay in milliseconds.
 */
package com.zennetra.union.sdk.internal.common.tasks;

import com.eg.core.extensions.Runnable_EGCoreKt;

public final class JMainThread {
    private JMainThread() {
    }

    /**
     * Runs inline when already on the main thread, otherwise posts to the main looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        Runnable_EGCoreKt.runOnUiThread(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        Runnable_EGCoreKt.delay(runnable, delayMillis);
    }
}
