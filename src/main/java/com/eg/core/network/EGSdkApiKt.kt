package com.eg.core.network

/**
 * Also the value optInt reports when err_code is missing.
 */
const val EG_ERROR_SUCCESS = 0

/**
 * Used when a successful HTTP response has no body.
 */
const val EG_ERROR_SERVER_ERROR = 5000
