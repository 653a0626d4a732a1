/*
 * Wraps Timber: install plants one console tree chosen by EGCore's debug flag, and installFile
 * adds a FileTree that writes HTML files. Every logging method first sets the tag EGLogger on
 * Timber and then forwards unchanged, so entries carry that tag instead of a tag derived from the
 * caller's class. A FileTree keeps only entries whose tag equals its write tag, so it records
 * messages sent through this object only when that write tag is EGLogger. Top-level inline helpers
 * forward to the same methods.
 */
package com.eg.core.log

import timber.log.Timber

import com.eg.core.internal.EGCore
import java.io.File

object EGLogger {
    private const val TAG = "EGLogger"

    private var installed: Boolean = false
    /**
     * Read once when the object is initialized, so later changes to EGCore.isDebugEnabled do not
     * change which tree install plants.
     */
    private val DEBUG = EGCore.isDebugEnabled

    /**
     * Timber(Log)의 기본 사용 정의
     */
    @JvmStatic
    fun install() {
        // Repeated install calls return here, so only one console tree is planted and messages are
        // not printed twice.
        if (installed) return
        installed = true

        if (DEBUG) {
            Timber.plant(DebugTree())
        } else {
            Timber.plant(ReleaseTree())
        }
    }

    /**
     * 파일로그의 기본 사용정의
     */
    @JvmStatic
    fun installFile(
        writeTag: String,
        rootDir: File,
        logDirName: String,
        logFileName: String,
    ) {
        // Unlike install this has no guard, so each call plants another FileTree and every
        // matching entry is written once per planted tree.
        Timber.plant(
            FileTree.Builder.withWriteTag(writeTag)
                .withRootDir(rootDir)
                .withDirName(logDirName)
                .withFileName(logFileName)
                .build()
        )
    }

    @JvmStatic
    private fun get(): Timber.Forest {
        // Timber's explicit tag covers only the next log call on the current thread, so it is set
        // again on every call.
        Timber.tag(TAG)
        return Timber
    }

    @JvmStatic
    fun v(message: String?, vararg args: Any?) {
        get().v(message, *args)
    }

    @JvmStatic
    fun v(t: Throwable?, message: String?, vararg args: Any?) {
        get().v(t, message, *args)
    }

    @JvmStatic
    fun v(t: Throwable?) {
        get().v(t)
    }

    @JvmStatic
    fun d(message: String?, vararg args: Any?) {
        get().d(message, *args)
    }

    @JvmStatic
    fun d(t: Throwable?, message: String?, vararg args: Any?) {
        get().d(t, message, *args)
    }

    @JvmStatic
    fun d(t: Throwable?) {
        get().d(t)
    }

    @JvmStatic
    fun i(message: String?, vararg args: Any?) {
        get().i(message, *args)
    }

    @JvmStatic
    fun i(t: Throwable?, message: String?, vararg args: Any?) {
        get().i(t, message, *args)
    }

    @JvmStatic
    fun i(t: Throwable?) {
        get().i(t)
    }

    @JvmStatic
    fun w(message: String?, vararg args: Any?) {
        get().w(message, *args)
    }

    @JvmStatic
    fun w(t: Throwable?, message: String?, vararg args: Any?) {
        get().w(t, message, *args)
    }

    @JvmStatic
    fun w(t: Throwable?) {
        get().w(t)
    }

    @JvmStatic
    fun e(message: String?, vararg args: Any?) {
        get().e(message, *args)
    }

    @JvmStatic
    fun e(t: Throwable?, message: String?, vararg args: Any?) {
        get().e(t, message, *args)
    }

    @JvmStatic
    fun e(t: Throwable?) {
        get().e(t)
    }

    @JvmStatic
    fun wtf(message: String?, vararg args: Any?) {
        get().wtf(message, *args)
    }

    @JvmStatic
    fun wtf(t: Throwable?, message: String?, vararg args: Any?) {
        get().wtf(t, message, *args)
    }

    @JvmStatic
    fun wtf(t: Throwable?) {
        get().wtf(t)
    }

    @JvmStatic
    fun log(priority: Int, message: String?, vararg args: Any?) {
        get().log(priority, message, *args)
    }

    @JvmStatic
    fun log(priority: Int, t: Throwable?, message: String?, vararg args: Any?) {
        get().log(priority, t, message, *args)
    }

    @JvmStatic
    fun log(priority: Int, t: Throwable?) {
        get().log(priority, t)
    }
}

/**
 * Holds the names of the Timber classes, DebugTree, EGLogger and EGLoggerKt, the JVM class
 * generated for this file's top-level functions.
 */
val fqcnIgnore: List<String> = listOf(
    Timber::class.java.name,
    Timber.Forest::class.java.name,
    Timber.Tree::class.java.name,
    DebugTree::class.java.name,
    EGLogger::class.java.name,
    "com.eg.core.log.EGLoggerKt"
)

/**
 * Inline, so the body is copied into the caller and EGLogger is the frame that calls Timber.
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
