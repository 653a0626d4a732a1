/*
 * Compile-time constants for the library's version string and its debug flag.
 */
package com.eg.core

object EGCoreVersion {
    const val VERSION = "1.0.4"
    const val DEBUG = true
}
