/*
 * Generic server reply: status code, optional message, optional typed payload.
 */
package com.eg.core.network

data class SdkResponse<DATA>(
    val code: Int,
    val message: String?,
    val data: DATA?,
)
