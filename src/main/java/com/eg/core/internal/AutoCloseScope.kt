/*
 * Runs coroutines in a scope built from the given dispatcher and its own SupervisorJob, and close
 * cancels that scope. launch wraps the block, so an exception is logged rather than propagated,
 * and by default also cancels the whole scope, including sibling coroutines. launchIOScope and
 * launchMainScope each build a fresh scope per call, so each job gets its own scope.
 */
package com.eg.core.internal

import com.eg.core.log.EGLogger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 一个可自动关闭的协程作用域，使用 `use` 可以保证在代码块执行完毕后自动关闭协程作用域。
 *
 * @param coroutineContext 协程上下文，默认为 `Dispatchers.Main`。
 */
class AutoCloseScope(
    private val coroutineContext: CoroutineContext = Dispatchers.Main
) : AutoCloseable {

    /**
     * The SupervisorJob is the parent of every launched coroutine, so cancelling the scope cancels
     * them all.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(coroutineContext + job)  // 初始化协程作用域

    /**
     * 启动一个协程任务。
     *
     * @param block 要执行的协程逻辑。
     * @param autoClose 是否在异常时自动关闭协程作用域。
     */
    fun launch(autoClose: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(coroutineContext) {
            try {
                block()  // 执行传入的代码块
            } catch (e: Exception) {
                // Catching Exception also catches CancellationException, so a cancelled block is
                // logged too.
                EGLogger.e(e, "AutoCloseScope:launch")
                if (autoClose) {
                    close()  // 自动关闭作用域
                }
            }
        }
    }

    /**
     * 关闭协程作用域，自动取消所有子协程。
     */
    override fun close() {
        println("关闭。。。。。 scope")
        scope.cancel()  // 取消协程作用域
    }
}

fun launchIOScope(autoClose: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job {
    return AutoCloseScope(Dispatchers.IO).launch(autoClose, block)
}

fun launchMainScope(autoClose: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job {
    return AutoCloseScope(Dispatchers.Main).launch(autoClose, block)
}
