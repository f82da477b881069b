/*
 * Pins public keys for configured hosts and reports mismatches after the response arrives, without
 * blocking it. Each pair supplies a host name and a pin: the pinner matches the name as a
 * one-label wildcard, and the name list identifies known certificates by common name. After the
 * chain proceeds, the first peer certificate is pin-checked against the Host header. Failures are
 * classified as unknown, replaced or expired and sent to the callback, and a certificate that
 * passes its pin is still checked for expiry. Once received, the response is returned unchanged in
 * every path.
 */
package com.binance.aquarius.http.interceptor

import com.binance.aquarius.http.CertificateUtils
import com.binance.aquarius.http.OperationResult
import com.binance.aquarius.http.RequestHandler
import com.binance.aquarius.http.exception.CertificateOutDateException
import com.binance.aquarius.http.exception.PeerReplacedCertPublicKeyException
import com.binance.aquarius.http.exception.UnknownCertificateException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate
import java.util.Date
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.Response

internal class CertificatePinInterceptor(
    private val cnAndPublicKey: List<Pair<String, String>>,
    private val callback: RequestHandler?
) : Interceptor {
    /**
     * Raw names without the wildcard prefix, compared with a certificate's common name.
     */
    private val hostNames = cnAndPublicKey.map { it.first }
    private val certificatePinner: CertificatePinner = CertificatePinner.Builder().apply {
        // With the pair ("example.com", pin), the pattern "*.example.com" covers "api.example.com"
        // but not "example.com" itself or deeper subdomains; a host that matches no pattern passes
        // check without error.
        cnAndPublicKey.forEach { add("*.${it.first}", it.second) }
    }.build()

    private fun isKnownCertificate(certificate: X509Certificate): Boolean {
        return hostNames.contains(CertificateUtils.getCommonName(certificate))
    }

    /**
     * Compares against the current clock; expired and not-yet-valid certificates both yield false.
     */
    private fun isCertificateValid(certificate: X509Certificate) = try {
        certificate.checkValidity(Date())
        true
    } catch (e: CertificateExpiredException) {
        false
    } catch (e: CertificateNotYetValidException) {
        false
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = try {
            chain.proceed(chain.request())
        } catch (e: Exception) {
            throw e
        }
        try {
            val handshake = response.handshake
            // A response with no handshake (plain HTTP) or no peer certificates skips every check.
            if (handshake?.peerCertificates != null && handshake.peerCertificates.isNotEmpty()) {
                val certificate = handshake.peerCertificates.first()
                // The host to pin comes from the request's Host header, so a request lacking it is
                // never checked.
                val host = response.request.header("Host")
                if (host != null) {
                    val certByteArray = certificate.encoded
                    val x509Certificate = CertificateUtils.parseCertificate(certByteArray)
                    try {
                        // Only the first certificate is passed, so the pin must match that
                        // certificate's key, not an intermediate's.
                        certificatePinner.check(host, listOf(certificate))
                    } catch (e: SSLPeerUnverifiedException) {
                        // If parsing returned null, the !! throws and the outer catch swallows it,
                        // so nothing is reported.
                        if (!isKnownCertificate(x509Certificate!!)) {
                            callback?.handle(
                                OperationResult.OccurException(
                                    UnknownCertificateException("${x509Certificate.subjectX500Principal.name} is unknown")
                                )
                            )
                        } else {
                            if (isCertificateValid(x509Certificate)) {
                                callback?.handle(
                                    OperationResult.OccurException(
                                        PeerReplacedCertPublicKeyException(
                                            "Peer replaced certificate, new certificate is ${x509Certificate.subjectX500Principal.name}"
                                        )
                                    )
                                )
                            } else {
                                callback?.handle(
                                    OperationResult.OccurException(
                                        CertificateOutDateException(
                                            "Certificate is out date!, cert date from ${x509Certificate.notBefore} to ${x509Certificate.notAfter}"

                                        )
                                    )
                                )
                            }
                        }
                        // After any pin failure the response is returned here, skipping the expiry
                        // check below.
                        return response
                    }

                    if (!isCertificateValid(x509Certificate!!)) {
                        callback?.handle(
                            OperationResult.OccurException(
                                CertificateOutDateException(
                                    "Certificate is out date!, cert date from ${x509Certificate.notBefore} to ${x509Certificate.notAfter}"

                                )
                            )
                        )
                    }
                }
            }
        } catch (e: Throwable) { // verification errors are ignored

        }
        return response
    }
}
