/*
 * Turns OkHttp WebSocketListener callbacks into WebSocketEvent items on an RxJava emitter. Open,
 * text, bytes and closing become onNext, closed completes the stream and failure becomes onError.
 * Binary payloads and close reasons are discarded; only a marker or the code is passed on.
 */
package com.binance.dev.base.websocket

import io.reactivex.FlowableEmitter
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class EmitterWebSocketListener(
    private val emitter: FlowableEmitter<WebSocketEvent>
) : WebSocketListener() {
    override fun onMessage(webSocket: WebSocket, text: String) {
        emitter.onNext(WebSocketEvent.Text(text))
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        emitter.onNext(WebSocketEvent.Bytes)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        emitter.onNext(WebSocketEvent.Closing(code))
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        emitter.onComplete()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        // A cancelled emitter would pass the error to RxJavaPlugins as undeliverable, so it is
        // skipped.
        if (!emitter.isCancelled) {
            emitter.onError(t)
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        emitter.onNext(WebSocketEvent.Open(response))
    }
}
