package com.eg.core.network.response

/**
 * 下载进度监听器
 */
interface ProgressListener {
    /**
     * 进度更新回调
     *
     * @param bytesRead 已读取字节数
     * @param contentLength 总字节数，-1表示未知
     * @param done 是否下载完成
     */
    fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
