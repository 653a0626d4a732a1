package com.eg.core.network.request

import java.io.IOException

/**
 * Holds the retry count, the wait between attempts and which exceptions qualify; default() gives 3
 * retries 1000 apart for IOException only, and noRetry() gives 0 and rejects every exception.
 */
data class RetryConfig(
    val maxRetries: Int,
    val retryInterval: Long,
    val shouldRetry: (Exception) -> Boolean
) {
    companion object {
        fun default(): RetryConfig {
            return RetryConfig(
                maxRetries = 3,
                retryInterval = 1000,
                shouldRetry = { it is IOException }
            )
        }
        
        fun noRetry(): RetryConfig {
            return RetryConfig(
                maxRetries = 0,
                retryInterval = 0,
                shouldRetry = { false }
            )
        }
    }
}
