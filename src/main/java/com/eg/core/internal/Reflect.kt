/*
 * Creates objects from class names by reflection, either throwing on failure or logging the error
 * and returning null.
 */
package com.eg.core.internal

import android.util.Log
import com.eg.core.log.EGLogger

internal object Reflect {

    @Throws(ReflectiveOperationException::class)
    fun <T> createImpl(className: String): T {
        // Uses the declared no-argument constructor and makes it accessible, so non-public
        // constructors also work; the cast to T is unchecked.
        return Class.forName(className).getDeclaredConstructor().apply { isAccessible = true }
            .newInstance() as T
    }

    fun <T> createImplOrNull(className: String): T? {
        return runCatching { createImpl<T>(className) }.onFailure {
            Log.e(
                "Reflect",
                "Failed to create $className implementation",
                it
            )
        }.getOrNull()
    }


    /**
     * Needs a public constructor taking exactly R's class; failures are logged through EGLogger
     * instead of android Log.
     */
    inline fun <T, reified R> createImplOrNull(className: String, r: R): T? {
        return runCatching {
            Class.forName(className).getConstructor(R::class.java).apply {
                isAccessible = true
            }.newInstance(r)
        }.onFailure {
            EGLogger.e(
                it,
                "Failed to create $className implementation"
            )
        }.getOrNull() as? T
    }
}
