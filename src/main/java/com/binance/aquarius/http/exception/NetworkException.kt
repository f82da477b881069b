package com.binance.aquarius.http.exception

/**
 * Base of the exceptions the http client reports about the connection itself (e.g. certificate checks).
 */
open class NetworkException : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
