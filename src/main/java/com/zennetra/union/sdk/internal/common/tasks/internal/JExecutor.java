/*
 * Runs background tasks on a fixed-size thread pool whose workers can be held back between tasks.
 * pause() sets a flag under mLock, and each worker checks that flag in beforeExecute before
 * starting a task, waiting on mCondition while it is set. resume() clears the flag and wakes every
 * waiting worker. Tasks already running when pause() is called finish normally; only later starts
 * are delayed.
 */
package com.zennetra.union.sdk.internal.common.tasks.internal;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JExecutor extends ThreadPoolExecutor implements JPausable {
    /**
     * The pool has one thread more than the processor count, so 4 processors give 5 threads;
     * MAX_SIZE equals this, so the pool never grows beyond it.
     */
    private static final int CORE_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    private static final int QUEUE_CAPACITY = 4;
    private static final int MAX_SIZE = CORE_SIZE;
    private static final long KEEP_ALIVE_TIME = 1L;
    private static final TimeUnit UNIT = TimeUnit.SECONDS;

    /**
     * Once every thread is busy and four tasks are waiting, a further execute is refused by the
     * default abort policy with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new ArrayBlockingQueue<>(QUEUE_CAPACITY);

    private final Lock mLock = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();
    private boolean isPause = false;

    public JExecutor(ThreadFactory threadFactory) {
        super(CORE_SIZE, MAX_SIZE, KEEP_ALIVE_TIME, UNIT, WORK_QUEUE, threadFactory);
    }

    public JExecutor() {
        this(JThreadFactory.backgroundThreadFactory());
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        mLock.lock();
        try {
            // The loop re-checks the flag after spurious wakeups. If the worker is interrupted
            // while waiting, its interrupt flag is restored and the task then runs without waiting
            // further.
            while (isPause) {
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
            isPause = true;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void resume() {
        mLock.lock();
        try {
            isPause = false;
            mCondition.signalAll();
        } finally {
            mLock.unlock();
        }
    }
}
