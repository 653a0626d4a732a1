/*
 * Downloads a URL to a file with HttpURLConnection on an IO coroutine scope and reports to a
 * DownloadCallback. downloadFile launches a coroutine that calls onStart, runs performDownload,
 * and maps its DownloadResult to onSuccess or onError. performDownload streams the body to disk,
 * reports progress per buffer, and deletes the file on failure. handleException cancels the shared
 * job, which stops every download.
 */
package com.eg.core.network.download

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 使用AutoCloseScope的文件下载器
 *
 * @param connectTimeout 连接超时时间（毫秒）
 * @param readTimeout 读取超时时间（毫秒）
 */
class EGFileDownloader(
    private val connectTimeout: Int = 10000,
    private val readTimeout: Int = 30000
) {

    /**
     * Shared parent of every download coroutine; a SupervisorJob lets one child fail without
     * cancelling its siblings.
     */
    private val supervisorJob: CompletableJob = SupervisorJob()
    private val scope: CoroutineScope

    /**
     * 初始化协程scope
     */
    init {
        // 创建异常处理器
        val exceptionHandler = createExceptionHandler()
        // 创建 CoroutineScope
        scope = CoroutineScope(Dispatchers.IO + supervisorJob + exceptionHandler)
    }

    /**
     * 下载文件
     *
     * @param url 下载URL
     * @param outputFile 输出文件
     * @param callback 下载回调
     */
    fun downloadFile(
        url: String,
        outputFile: File,
        callback: DownloadCallback?
    ) {

        // Returns at once; the work runs on Dispatchers.IO, and callbacks are invoked on that
        // thread, not the caller's.
        scope.launch {
            try {
                callback?.onStart()

                val result = performDownload(url, outputFile, callback)
                when (result) {
                    is DownloadResult.Success -> callback?.onSuccess(result.file)
                    is DownloadResult.Error -> callback?.onError(result.message)
                }
            } catch (e: Exception) {
                // Reached when onStart, onSuccess or onError throws; performDownload turns its own
                // failures into Error results.
                handleException(e)
            }
        }
    }

    /**
     * 异常处理
     */
    private fun handleException(exception: Exception) {
        // 捕获协程启动异常并进行处理
        println("下载文件协程异常: ${exception.message}")
        // Cancelling the supervisor job cancels the whole scope, so downloads already running stop
        // and later downloadFile calls launch nothing.
        exception.printStackTrace()

        // 触发自动关闭
        supervisorJob.cancel()
    }

    /**
     * 执行下载
     */
    private suspend fun performDownload(
        url: String,
        outputFile: File,
        callback: DownloadCallback?
    ): DownloadResult = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            // 确保输出目录存在
            outputFile.parentFile?.mkdirs()

            val urlObj = URL(url)
            connection = urlObj.openConnection() as HttpURLConnection
            connection.apply {
                requestMethod = "GET"
                connectTimeout = this@EGFileDownloader.connectTimeout
                readTimeout = this@EGFileDownloader.readTimeout
                setRequestProperty("User-Agent", "EGFileDownloader/1.0")
                connect()
            }

            val responseCode = connection.responseCode
            // Only 200 counts as success; any other code, including 206, yields an Error without
            // writing outputFile.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return@withContext DownloadResult.Error("HTTP错误: $responseCode")
            }

            val totalBytes = connection.contentLength.toLong()
            // contentLength is -1 when the length is unknown or exceeds Int range, so chunked
            // responses and empty bodies are rejected here.
            if (totalBytes <= 0) {
                return@withContext DownloadResult.Error("无法获取文件大小")
            }

            inputStream = connection.inputStream
            // Truncates any existing file at this path.
            outputStream = FileOutputStream(outputFile)

            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var bytesRead: Int
            var totalBytesRead = 0L

            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead

                // 更新进度
                val progress = (totalBytesRead * 100 / totalBytes).toInt()
                // Multiplying first keeps precision: 500 of 2000 bytes gives 500*100/2000 = 25; a
                // throw from onProgress becomes an Error result.
                callback?.onProgress(progress, totalBytesRead, totalBytes)
            }

            outputStream.flush()

            // 验证下载完整性
            if (totalBytesRead != totalBytes) {
                // Catches a body shorter or longer than Content-Length; the partial file is
                // removed.
                outputFile.delete()
                return@withContext DownloadResult.Error("下载不完整: $totalBytesRead/$totalBytes 字节")
            }

            DownloadResult.Success(outputFile)

        } catch (e: IOException) {
            // 清理失败的文件
            if (outputFile.exists()) {
                // Any IOException from connecting, reading or writing deletes whatever was
                // written, so a failed download leaves no file.
                outputFile.delete()
            }
            DownloadResult.Error("IO错误: ${e.message}")
        } catch (e: Exception) {
            // 清理失败的文件
            if (outputFile.exists()) {
                outputFile.delete()
            }
            DownloadResult.Error("未知错误: ${e.message}")
        } finally {
            // 确保资源被释放
            inputStream?.close()
            outputStream?.close()
            connection?.disconnect()
        }
    }

    /**
     * 创建异常处理器
     */
    private var exceptionHandler : CoroutineExceptionHandler? = null
    /**
     * At construction the field is still null, so a new handler is made that logs uncaught
     * non-cancellation exceptions.
     */
    private fun createExceptionHandler(): CoroutineExceptionHandler {
        // 创建异常处理器
        return exceptionHandler?: CoroutineExceptionHandler { _, exception ->
            // 避免无限循环，不要在异常处理器中再次 cancel scope
            if (exception !is CancellationException) {
                println("AutoCloseScope 未处理的异常: ${exception.message}")
                exception.printStackTrace()
            }
        }
    }
}
