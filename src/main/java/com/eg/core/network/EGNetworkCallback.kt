/*
 * Callback receiving success data, a failure code and message, or an error.
 */
package com.eg.core.network

interface EGNetworkCallback<DATA> {
    fun onSuccess(result: DATA)

    fun onFailure(code: Int, message: String)

    fun onError(error: Throwable)
}
