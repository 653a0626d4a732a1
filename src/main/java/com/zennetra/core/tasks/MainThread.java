/*
 * Forwards to com.eg.core's runOnUiThread, so SDK code can reach views from any thread.
 */
package com.zennetra.core.tasks;

import com.eg.core.extensions.Runnable_EGCoreKt;

public class MainThread {

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        Runnable_EGCoreKt.runOnUiThread(runnable);
    }
}
