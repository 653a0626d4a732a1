/*
 * Holds the retry limit, the delay between attempts in milliseconds, and a test that decides which
 * exceptions are retried. The two factories give a preset that retries I/O failures and a preset
 * that never retries.
 */
package com.eg.core.network.retry

import java.io.IOException

/**
 * 重试配置
 *
 * @property maxRetries 最大重试次数
 * @property retryInterval 重试间隔(毫秒)
 * @property shouldRetry 是否需要重试的判断条件
 */
data class RetryConfig(
    val maxRetries: Int,
    val retryInterval: Long,
    val shouldRetry: (Exception) -> Boolean
) {
    /**
     * `default()` retries only `IOException` up to 3 times with 1000 ms between attempts.
     * `noRetry()` allows zero retries and rejects every exception.
     */
    companion object {
        /**
         * 默认重试配置
         */
        fun default(
            maxRetries: Int = 3,
            retryInterval: Long = 1000L,
            shouldRetry: (Exception) -> Boolean = { it is IOException }
        ) = RetryConfig(
            maxRetries = maxRetries,
            retryInterval = retryInterval,
            shouldRetry = shouldRetry
        )

        /**
         * 不重试
         */
        fun noRetry() = RetryConfig(
            maxRetries = 0,
            retryInterval = 0,
            shouldRetry = { false }
        )
    }
}
