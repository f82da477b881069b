/*
 * Base for certificate verification failures; its four constructors forward message and cause
 * unchanged to NetworkException.
 */
package com.binance.aquarius.http.exception

open class CertificateUnVerifyException : NetworkException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
