/*
 * Holds compile-time constants for the network module's version and debug flag.
 */
package com.eg.core.network

public object EGCoreNetworkVersion {
    public const val VERSION: String = "1.0.4"
    public const val DEBUG: Boolean = true
}
