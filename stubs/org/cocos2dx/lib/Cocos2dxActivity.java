/*
 * Stand-in for the Cocos2d-x engine's activity (the engine, a host program, is not rebuilt here).
 * It is a plain Activity whose runOnGLThread runs each runnable, in order, on one GL thread of its
 * own, as the engine runs script calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

    /**
     * Runs it on a private single-thread executor, while Cocos2d-x queues it on its GL surface
     * view.
     */
    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
