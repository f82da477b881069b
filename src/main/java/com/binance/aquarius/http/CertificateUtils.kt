/*
 * Parses X.509 certificates from raw bytes and reads the common name from a certificate's subject.
 */
package com.binance.aquarius.http

import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object CertificateUtils {

    /**
     * 解析公钥证书
     * @param certBytes 公钥证书数据
     */
    fun parseCertificate(certBytes: ByteArray): X509Certificate? {
        val inputStream = ByteArrayInputStream(certBytes)
        val cf = CertificateFactory.getInstance("X.509")
        // Malformed bytes make generateCertificate throw CertificateException; null is returned
        // only when the parsed certificate is not X.509.
        val certificate = cf.generateCertificate(inputStream)
        if (certificate !is X509Certificate) {
            return null
        }
        return certificate
    }

    /**
     * 获取证书的 CN（common name）
     * @param x509  公钥证书对象
     */
    fun getCommonName(x509: X509Certificate): String {
        val parser =
            DistinguishedNameParser(
                x509.subjectX500Principal
            )
        // Returns an empty string when the subject has no cn attribute.
        return parser.getValue("cn") ?: ""
    }
}
