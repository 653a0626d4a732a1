/*
 * Logs each request and its response through a replaceable Logger, with detail set by Level: NONE
 * forwards the request untouched, BASIC logs start and end lines, HEADERS adds headers and BODY
 * adds body details. intercept logs the request, times the downstream chain, then logs either the
 * response or the failure, which is rethrown.
 */
package com.eg.core.network.interceptor

import android.util.Log
import com.eg.core.network.request.Request
import com.eg.core.network.request.StringRequestBody
import com.eg.core.network.response.Response

/**
 * 日志拦截器
 * 用于打印请求和响应的详细信息，帮助调试
 * 
 * @param level 日志级别
 */
class LoggingInterceptor(
    private val level: Level = Level.BASIC
) : Interceptor {

    /**
     * Defaults to standard output with an EGHttp prefix; the secondary constructor replaces it
     * after the primary one has run.
     */
    private var logger: Logger = object : Logger {
        override fun log(message: String) {
            println("EGHttp: $message")
        }
    }

    /**
     * @param level 日志级别
     * @param logger 日志输出接口，可以自定义实现
     */
    constructor(level: Level = Level.BASIC, logger: Logger) : this(level) {
        this.logger = logger
    }

    /**
     * 日志级别
     */
    enum class Level {
        /**
         * 不打印日志
         */
        NONE,
        
        /**
         * 只打印请求和响应行
         */
        BASIC,
        
        /**
         * 打印请求和响应行及头信息
         */
        HEADERS,
        
        /**
         * 打印请求和响应行、头信息及请求响应体
         */
        BODY
    }

    /**
     * 日志输出接口
     */
    interface Logger {
        fun log(message: String)
    }

    /**
     * 拦截请求和响应，打印日志
     */
    override suspend fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        
        // NONE skips timing and logging entirely.
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        
        // 打印请求信息
        logRequest(request)
        
        // The duration spans every later interceptor and the call itself, measured in wall-clock
        // milliseconds.
        val startTime = System.currentTimeMillis()
        
        val response = try {
            // 执行请求
            chain.proceed(request)
        } catch (e: Exception) {
            // Any exception, including coroutine cancellation, is logged as a message and as a
            // stack trace, then rethrown unchanged.
            logger.log("<-- HTTP FAILED: ${e.message}")
            logger.log("<-- HTTP FAILED: ${Log.getStackTraceString(e)}")
            throw e
        }
        
        // 打印响应信息
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        logResponse(response, duration)
        
        return response
    }

    /**
     * 记录请求信息
     */
    private fun logRequest(request: Request) {
        logger.log("--> ${request.method} Request ${request.getCompleteUrl()}")
        
        // 打印请求头
        if (level == Level.HEADERS || level == Level.BODY) {
            for ((key, value) in request.headers) {
                logger.log("$key: $value")
            }
            
            // 打印请求体
            val body = request.body
            if (level == Level.BODY && body != null) {
                logger.log("Content-Type: ${body.contentType()}")
                logger.log("Content-Length: ${body.contentLength()}")
                // Only a StringRequestBody has its content logged; any other body type prints null
                // here.
                logger.log("Request Body: ${(request.body as? StringRequestBody)?.content()}")
            }
        }
        
        logger.log("--> END ${request.method} Request")
    }

    /**
     * 记录响应信息
     */
    private fun logResponse(response: Response, durationMs: Long) {
        // The URL is taken from response.request rather than from the request logged at the start.
        logger.log("<-- ${response.code} ${response.message} for ${response.request.getCompleteUrl()} (${durationMs}ms)")
        
        // 打印响应头
        if (level == Level.HEADERS || level == Level.BODY) {
            // Response headers map each name to a list, so a repeated header prints one line per
            // value.
            for ((key, values) in response.headers) {
                for (value in values) {
                    logger.log("$key: $value")
                }
            }
            
            // 打印响应体
            val body = response.body
            if (level == Level.BODY && body != null) {
                logger.log("Content-Type: ${body.contentType()}")
                logger.log("Content-Length: ${body.contentLength()}")
                
                // At BODY level the result of the body's string() is logged in full.
                val responseString = body.string()
                logger.log("Response: $responseString")
            }
        }
        
        logger.log("<-- END HTTP")
    }
}
