/*
 * Runs delayed and periodic tasks on a single thread that can be paused the same way as JExecutor.
 * pause() sets a lock-guarded flag; while it is set, the worker waits on a condition in
 * beforeExecute before each run. resume() clears the flag and signals all waiters.
 */
package com.zennetra.union.sdk.internal.common.tasks.internal;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JScheduleExecutor extends ScheduledThreadPoolExecutor implements JPausable {
    public static final int CORE_SIZE = 1;
    private final Lock mLock = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();
    private boolean isPaused = false;

    public JScheduleExecutor() {
        super(CORE_SIZE, JThreadFactory.scheduledThreadFactory());
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        mLock.lock();
        try {
            // A run that comes due during a pause is held here until resume(), not dropped.
            while (isPaused) {
                mCondition.await();
            }
        } catch (InterruptedException ie) {
            t.interrupt();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void pause() {
        mLock.lock();
        try {
            isPaused = true;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void resume() {
        mLock.lock();
        try {
            isPaused = false;
            mCondition.signalAll();
        } finally {
            mLock.unlock();
        }
    }
}
