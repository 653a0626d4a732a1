package com.eg.core.network.request

/**
 * 进度监听器
 */
interface ProgressListener {
    /**
     * 进度回调
     * @param bytesWritten 已写入字节数
     * @param contentLength 总字节数
     * @param done 是否完成
     */
    fun onProgress(bytesWritten: Long, contentLength: Long, done: Boolean)
}
