/*
 * Wraps an OkHttp WebSocket whose socket is created only when the flowable is subscribed, using a
 * copy of the given client with a ping interval. The WebSocket methods forward to that socket and
 * return false or 0 while none exists.
 */
package com.binance.dev.base.websocket

import com.binance.dev.base.util.Logger2
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString
import java.util.concurrent.TimeUnit

class WebSocketClient(
    private val request: Request,
    client: OkHttpClient
) : WebSocket {
    private var webSocket: WebSocket? = null

    /**
     * Each subscription builds a new socket and overwrites the webSocket field, and events wait
     * unbounded in the BUFFER strategy until requested.
     */
    val flowable = Flowable.create<WebSocketEvent>({ emitter ->
        val listener = EmitterWebSocketListener(emitter)

        val disposable = object : Disposable {
            private var disposed = false

            override fun isDisposed() = disposed

            override fun dispose() {
                // Runs when the subscriber disposes or cancels, cancelling the socket abruptly
                // rather than closing it normally.
                webSocket?.cancel()
                disposed = true
                Logger2.log("WebSocket cancel, flowable disposed")
            }
        }

        // Links downstream cancellation to the Disposable above.
        emitter.setDisposable(disposable)

        // ping interval in milliseconds
        webSocket = client.newBuilder().pingInterval(300000L, TimeUnit.MILLISECONDS).build()
            .newWebSocket(request, listener)
    }, BackpressureStrategy.BUFFER)

    override fun send(text: String) = webSocket?.send(text) ?: false

    override fun send(bytes: ByteString) = webSocket?.send(bytes) ?: false

    override fun close(code: Int, reason: String?) = webSocket?.close(code, reason) ?: false

    override fun cancel() {
        webSocket?.cancel()
    }

    /**
     * Returns the request passed to the constructor.
     */
    override fun request() = request

    override fun queueSize() = webSocket?.queueSize() ?: 0L
}
