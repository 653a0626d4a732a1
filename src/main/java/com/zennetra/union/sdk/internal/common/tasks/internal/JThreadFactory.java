/*
 * Supplies thread factories for the task executors. Each factory numbers its own threads from
 * zero, names them PREFIX plus that count, and places every thread in one shared thread group.
 */
package com.zennetra.union.sdk.internal.common.tasks.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class JThreadFactory {
    public static final String PREFIX = "JBackgroundThread";
    private static final ThreadGroup GROUP = new ThreadGroup("JThreadGroup");

    static ThreadFactory backgroundThreadFactory() {
        return new BackgroundThreadFactory();
    }

    static ThreadFactory scheduledThreadFactory() {
        return new BackgroundThreadFactory();
    }

    private static class BackgroundThreadFactory implements ThreadFactory {
        /**
         * The counter is atomic because the pool may call newThread from several submitting
         * threads at once; for example, the third thread made is named JBackgroundThread2.
         */
        private final AtomicInteger nextId = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            String threadName = PREFIX + nextId.getAndIncrement();
            return new Thread(GROUP, runnable, threadName);
        }
    }

    private static class ScheduledThreadFactory implements ThreadFactory {
        private final AtomicInteger nextId = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            String threadName = PREFIX + nextId.getAndIncrement();
            return new Thread(GROUP, runnable, threadName);
        }
    }
}
