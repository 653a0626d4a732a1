package com.eg.core.network.download

import java.io.File

/**
 * 下载回调
 */
abstract class DownloadCallback {
    /**
     * 下载进度
     * @param progress 进度百分比 (0-100)
     * @param downloadedBytes 已下载字节数
     * @param totalBytes 总字节数
     */
    open fun onProgress(progress: Int, downloadedBytes: Long, totalBytes: Long) {}

    /**
     * 下载成功
     * @param file 下载的文件
     */
    abstract fun onSuccess(file: File)

    /**
     * 下载失败
     * @param error 错误信息
     */
    abstract fun onError(error: String)

    /**
     * 开始下载
     */
    open fun onStart() {}
}
