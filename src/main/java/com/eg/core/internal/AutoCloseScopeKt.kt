@file:JvmName("AutoCloseScopeKt")

package com.eg.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Each call creates its own scope, so autoClose only ever cancels this one task. The returned Job
 * is the only handle to it.
 */
fun launchIOScope(autoClose: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job {
    return AutoCloseScope(Dispatchers.IO).launch(autoClose, block)
}

fun launchMainScope(autoClose: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job {
    return AutoCloseScope(Dispatchers.Main).launch(autoClose, block)
}
