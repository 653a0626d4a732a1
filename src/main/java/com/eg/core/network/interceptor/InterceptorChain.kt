/*
 * Runs interceptors in list order: each proceed call invokes the interceptor at index with a new
 * chain at index + 1, and once index passes the end it executes a RealCall. With two interceptors,
 * index 0 runs the first, index 1 the second, and index 2 sends the request.
 */
package com.eg.core.network.interceptor

import com.eg.core.network.EGHttpClient
import com.eg.core.network.request.Request
import com.eg.core.network.response.Response

/**
 * 拦截器链实现
 */
internal class InterceptorChain(
    private val request: Request,
    private val interceptors: List<Interceptor>,
    private val index: Int,
    private val client: EGHttpClient
) : Interceptor.Chain {
    
    override fun request(): Request = request
    
    override suspend fun proceed(request: Request): Response {
        if (index >= interceptors.size) {
            // 最后一个拦截器之后，执行实际请求
            val call = RealCall(request, client)
            return call.execute()
        }
        
        // 执行下一个拦截器
        val nextChain = InterceptorChain(request, interceptors, index + 1, client)
        val interceptor = interceptors[index]
        return interceptor.intercept(nextChain)
    }
}
