/*
 * Events a WebSocketClient's flowable emits; Open's response and Closing's code are accepted but
 * not stored.
 */
package com.binance.dev.base.websocket

import okhttp3.Response

sealed class WebSocketEvent {
    class Open(response: Response?) : WebSocketEvent()

    class Text(val text: String?) : WebSocketEvent()

    object Bytes : WebSocketEvent()

    class Closing(code: Int) : WebSocketEvent()
}
