/*
 * Signals that a pinned host's certificate is outside its validity period.
 */
package com.binance.aquarius.http.exception

class CertificateOutDateException(message: String?) : CertificateUnVerifyException(message)
