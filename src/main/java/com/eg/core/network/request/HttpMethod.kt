/*
 * Lists the seven HTTP methods a request can use.
 */
package com.eg.core.network.request

/**
 * HTTP方法类型
 */
enum class HttpMethod {
    GET, POST, PUT, DELETE, HEAD, OPTIONS, PATCH
}
