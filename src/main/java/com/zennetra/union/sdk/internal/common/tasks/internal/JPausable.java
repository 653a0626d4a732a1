package com.zennetra.union.sdk.internal.common.tasks.internal;

/**
 * This is the interface which can pause or resume running tasks. Extends the {@link java.util.concurrent.ScheduledThreadPoolExecutor}
 * to make a class that implements this interface pausable.
 */
public interface JPausable {
    /**
     * Pause
     */
    void pause();

    /**
     * Resume
     */
    void resume();
}
