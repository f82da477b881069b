package com.binance.base.net.response

/**
 * What the http client emits for a successful request: the envelope's data, the HTTP status code
 * (304 when served from the cache) and the response's set-cookie header ("" when absent).
 */
data class ApiResponse<out T>(val data: T, val code: Int = 200, val setCookie: String = "")
