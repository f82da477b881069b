package com.binance.base.net.response

/**
 * The other server envelope: code 0 means success, anything else is an error described by message.
 */
data class ResponseWrapper<T>(val code: Int, val message: String?, val data: T?)
