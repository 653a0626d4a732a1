@file:JvmName("EGLoggerKt")

package com.eg.core.log

import timber.log.Timber

val fqcnIgnore: List<String> = listOf(
    Timber::class.java.name,
    Timber.Forest::class.java.name,
    Timber.Tree::class.java.name,
    DebugTree::class.java.name,
    EGLogger::class.java.name,
    "com.eg.core.log.EGLoggerKt"
)

/**
 * Inlined, so the caller's own frame sits directly above EGLogger on the stack.
 */
inline fun logI(message: String?, vararg args: Any?) {
    EGLogger.i(message, *args)
}

inline fun logD(message: String?, vararg args: Any?) {
    EGLogger.d(message, *args)
}

inline fun logE(message: String?, vararg args: Any?) {
    EGLogger.e(message, *args)
}

inline fun logE(t: Throwable?, message: String?, vararg args: Any?) {
    EGLogger.e(t, message, *args)
}
