/*
 * Raised when a known host presents a valid certificate whose pin fails.
 */
package com.binance.aquarius.http.exception

class PeerReplacedCertPublicKeyException(message: String?) : CertificateUnVerifyException(message)
