package com.eg.core.network.interceptor

import com.eg.core.network.request.Request
import com.eg.core.network.response.Response

/**
 * 拦截器接口
 * 用于在请求和响应之间执行额外的操作
 */
interface Interceptor {
    
    /**
     * 拦截请求和响应
     * @param chain 拦截器链
     * @return 响应对象
     */
    suspend fun intercept(chain: Chain): Response
    
    /**
     * 拦截器链接口
     */
    interface Chain {
        /**
         * 获取原始请求
         */
        fun request(): Request
        
        /**
         * 继续执行请求
         * @param request 可修改的请求
         * @return 响应结果
         */
        suspend fun proceed(request: Request): Response
    }
}
