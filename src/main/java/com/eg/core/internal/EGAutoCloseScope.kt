/*
 * Runs coroutines as children of one SupervisorJob, so one failing child does not cancel its
 * siblings, and shuts them all down through close or a use block. Both launch and async wrap the
 * caller's block, log any non-cancellation Exception through handleException and, when autoClose
 * is set, close the whole scope. Once isClosed is set, both return null instead of starting work.
 */
package com.eg.core.internal

import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 可自动关闭的协程作用域
 * 通过 SupervisorJob 管理协程生命周期
 * 实现了 AutoCloseable 接口，可与 use {} 语法糖一起使用
 */
class EGAutoCloseScope(
    private val coroutineContext: CoroutineContext = Dispatchers.Main,
    private val exceptionHandler: CoroutineExceptionHandler? = null
) : AutoCloseable {
    
    /**
     * Volatile so that a close made on one thread is seen by launch, async and handleException
     * running on other threads.
     */
    @Volatile
    var isClosed = false
        private set

    // 使用 SupervisorJob 作为父 Job，子协程的异常不会取消兄弟协程
    private val supervisorJob = SupervisorJob()

    // 创建作用域，包含 SupervisorJob 和可选的异常处理器
    private val scope = CoroutineScope(
        coroutineContext + supervisorJob + (exceptionHandler ?: createExceptionHandler())
    )

    // 存储当前活跃的 Job，用于精确管理
    private val activeJobs = mutableSetOf<Job>()

    /**
     * 获取当前活跃协程数量
     */
    val activeJobCount: Int
        get() = synchronized(activeJobs) { activeJobs.size }

    /**
     * 启动新的协程
     * @param autoClose 是否在协程异常时关闭作用域（默认 true）
     * @param block 协程执行的代码块
     * @return Job 对象，可用于单独控制此协程
     */
    fun launch(
        autoClose: Boolean = true,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job? {
        if (isClosed) {
            println("警告: AutoCloseScope 已关闭，无法启动新的协程")
            return null
        }

        val job = scope.launch(start = start) {
            try {
                block()
            } catch (e: CancellationException) {
                // 取消异常是正常的，不需要特殊处理
                throw e
            } catch (e: Exception) {
                handleException(e, autoClose)
            }
        }

        // 记录活跃的 Job
        synchronized(activeJobs) {
            // Added before the completion handler is registered, because a job that has already
            // finished runs that handler at once; in the reverse order the job would be removed
            // first and then left in the set.
            activeJobs.add(job)
        }

        // 当 Job 完成时移除
        job.invokeOnCompletion {
            synchronized(activeJobs) {
                activeJobs.remove(job)
            }
        }

        return job
    }

    /**
     * 启动可返回结果的协程
     */
    fun <T> async(
        autoClose: Boolean = true,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T>? {
        if (isClosed) {
            println("警告: AutoCloseScope 已关闭，无法启动新的异步任务")
            return null
        }

        return scope.async(start = start) {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Closing here also cancels this coroutine, since it is a child of the supervisor,
                // and the rethrow stores the exception in the Deferred for whoever awaits it.
                handleException(e, autoClose)
                throw e
            }
        }
    }

    /**
     * 等待所有子协程完成
     * @param timeoutMillis 超时时间（毫秒），null 表示无超时
     */
    suspend fun awaitAll(timeoutMillis: Long? = null): Unit? {
        // Copies the set under the lock so the joins happen without holding it. Jobs launched
        // after this point are not awaited, and neither are async tasks, which are never recorded.
        val jobsToWait = synchronized(activeJobs) {
            activeJobs.toList()
        }
        // Returns null if the timeout elapses first and Unit otherwise; on timeout the jobs keep
        // running.
        return if (timeoutMillis != null) {
            withTimeoutOrNull(timeoutMillis) {
                jobsToWait.joinAll()
            }
        } else {
            jobsToWait.joinAll()
        }
    }

    /**
     * 创建默认的异常处理器
     * 记录异常但不中断其他协程
     */
    private fun createExceptionHandler(): CoroutineExceptionHandler {
        // Because launch catches every Exception itself, what reaches this handler from launch
        // blocks are Throwables that are not Exceptions, such as Errors.
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // 过滤掉取消异常
                if (exception !is CancellationException) {
                    println("AutoCloseScope 未处理的异常: ${exception.message}")
                    exception.printStackTrace()
                }
            }
        }
    }

    /**
     * 处理协程异常
     */
    private fun handleException(exception: Exception, autoClose: Boolean) {
        println("AutoCloseScope 协程异常: ${exception.message}")
        exception.printStackTrace()
        
        // When several coroutines fail, only the first one that sees the scope still open logs and
        // closes it.
        if (autoClose && !isClosed) {
            println("自动关闭 AutoCloseScope")
            close()
        }
    }

    /**
     * 关闭所有协程
     * @param cancelRunningJobs 是否取消正在运行的协程（默认 true）
     */
    fun close(cancelRunningJobs: Boolean = true) {
        if (isClosed) return
        
        // Set before cancelling, so launch, async and handleException already skip work while the
        // children are being cancelled.
        isClosed = true
        println("正在关闭 AutoCloseScope...")
        
        // With false, complete() lets the existing children run to the end and the supervisor
        // finishes after them.
        if (cancelRunningJobs) {
            // 取消 SupervisorJob 及其所有子协程
            supervisorJob.cancel()
        } else {
            // 让已有子协程自然完成
            supervisorJob.complete()
        }
        
        println("AutoCloseScope 已关闭")
    }

    override fun close() {
        // The AutoCloseable close used by use {} always cancels the running jobs.
        close(cancelRunningJobs = true)
    }
}

/**
 * A new scope on [Dispatchers.IO], for work that must stay off the main thread.
 */
fun autoCloseIOScope(): EGAutoCloseScope = EGAutoCloseScope(Dispatchers.IO)
