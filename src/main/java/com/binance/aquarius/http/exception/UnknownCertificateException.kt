/*
 * Raised when a failing certificate's common name matches no configured host.
 */
package com.binance.aquarius.http.exception

class UnknownCertificateException(message: String?) : CertificateUnVerifyException(message)
