/*
 * Outcome of one download: either the written file or an error message.
 */
package com.eg.core.network.download

import java.io.File

/**
 * 下载结果密封类
 */
sealed class DownloadResult {
    data class Success(val file: File) : DownloadResult()
    data class Error(val message: String) : DownloadResult()
}
