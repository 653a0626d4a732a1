/*
 * Builds one thread pool when the object initializes and hands that same instance to every
 * getExecutor caller, naming its threads with a running counter.
 */
package com.eg.core.executor

import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Provides a shared thread pool executor.
 */
@Suppress("UNUSED")
object Executors {

    private const val CORE_POOL_SIZE = 1
    private const val MAXIMUM_POOL_SIZE = 20

    /**
     * Threads above the single core thread end after 3 idle seconds.
     */
    private const val KEEP_ALIVE_SECONDS = 3L
    private const val BACKUP_POOL_SIZE = 5

    private var sThreadFactory = object : ThreadFactory {
        val count = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            return Thread(r, "AsyncTask #${count.getAndIncrement()}")
        }
    }

    /**
     * SynchronousQueue stores no tasks, so each task goes to an idle thread or a new one.
     */
    private val THREAD_POOL_EXECUTOR = ThreadPoolExecutor(
        CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
        SynchronousQueue(), sThreadFactory
    )

    @JvmStatic
    fun getExecutor(): ThreadPoolExecutor {
        return THREAD_POOL_EXECUTOR
    }
}
