/*
 * Wraps another SSLSocketFactory so that every SSL socket it creates is limited to a given set of
 * TLS protocol versions. Each createSocket overload delegates to the wrapped factory, then passes
 * the socket through enableProtocols. Cipher suite queries go straight to the delegate.
 */
package com.binance.aquarius.http

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TlsProtocolSocketFactory(
    private val delegate: SSLSocketFactory,
    private val enableTlsProtocols: Array<String>
) : SSLSocketFactory() {
    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    /**
     * Layers TLS over the existing socket s; autoClose decides whether closing the TLS socket also
     * closes s.
     */
    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        return enableProtocols(delegate.createSocket(s, host, port, autoClose))
    }

    override fun createSocket(host: String?, port: Int): Socket {
        return enableProtocols(delegate.createSocket(host, port))
    }

    override fun createSocket(
        host: String?,
        port: Int,
        localHost: InetAddress?,
        localPort: Int
    ): Socket {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort))
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket {
        return enableProtocols(delegate.createSocket(host, port))
    }

    override fun createSocket(
        address: InetAddress?,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int
    ): Socket {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort))
    }

    /**
     * Non-SSL sockets are returned unchanged; setting enabledProtocols throws
     * IllegalArgumentException if the socket does not support a listed protocol.
     */
    private fun enableProtocols(s: Socket): Socket {
        if (s is SSLSocket) {
            s.enabledProtocols = enableTlsProtocols
        }
        return s
    }
}
