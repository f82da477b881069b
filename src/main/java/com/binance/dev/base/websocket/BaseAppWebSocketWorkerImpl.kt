/*
 * Keeps one WebSocket connection tied to an Android lifecycle owner and hands its events to
 * subclass hooks. Lifecycle events drive the flow: ON_START and ON_STOP set the owner-alive flag,
 * ON_RESUME connects, ON_PAUSE closes and ON_DESTROY drops the client reference. openConnection
 * subscribes to the client's event stream on the io scheduler and handles each event on the main
 * thread, one at a time. The lifecycle callbacks and that subscriber share the running flag, the
 * receive-interrupt flag and the client reference, and connect and disconnect add this worker to
 * WebSocketManager and remove it.
 */
package com.binance.dev.base.websocket

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.binance.dev.base.util.AppLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import okhttp3.OkHttpClient
import okhttp3.Request

abstract class BaseAppWebSocketWorkerImpl(private val socketClient: OkHttpClient)
    : WebSocketWorker {
    /**
     * Replaced on every openConnection; onComplete and onError compare their own client to it by
     * identity, so a stale socket ending cannot clear the running flag of a newer one.
     */
    private var webSocketClient: WebSocketClient? = null

    /**
     * if true, we will create webSocket connection when url is not empty.
     */
    private var shouldConnect: Boolean = false

    /**
     * if true, we have already create a webSocket client, and will NOT create new connection
     * NOTICE: when we disconnect the current connection, we must not forget update the flag
     */
    private var isRunning: Boolean = false

    /**
     * if true, received text messages are dropped
     */
    private var receiveInterrupted = false

    /**
     * While false, any event other than Closing makes the subscriber call disconnect instead of
     * delivering it.
     */
    private var isOwnerAlive: Boolean = false

    open fun getOwnerAlive() = isOwnerAlive

    open fun setOwnerAlive(value: Boolean) {
        isOwnerAlive = value
    }

    open fun setRunning(value: Boolean) {
        isRunning = value
    }


    private var url: String? = null


    open fun getUrl() = url


    open fun getShouldConnect() = shouldConnect


    override fun isRunning() = isRunning

    /**
     * Any change, including to null, closes the current socket but does not reopen one; the next
     * connect uses the new url. Setting the same value leaves the socket alone.
     */
    override fun setUrl(value: String?) {
        if (value != getUrl()) {
            disconnect()
        }
        this.url = value
    }


    /**
     * Takes effect only at the next connect call.
     */
    override fun setShouldConnect(value: Boolean) {
        this.shouldConnect = value
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onOwnerAlive() {
        setOwnerAlive(true)
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onOwnerStop() {
        setOwnerAlive(false)
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun connect() {
        // isRunning prevents a second socket; it turns true once openConnection subscribes and
        // false again in disconnect, or when this socket closes or fails.
        if (getShouldConnect() && isRunning().not()) {
            val url = getUrl()
            // With a null or empty url, no socket is opened and the worker is not registered.
            if (url.isNullOrEmpty().not()) {
                openConnection()

                // Registration lets ensureAllConnectionAlive reach this worker; a repeated add
                // leaves the set unchanged.
                WebSocketManager.instance.addWorker(this)
            }
        }
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun disconnect() {
        WebSocketManager.instance.removeWorker(this)

        // Text events already queued for the main thread are dropped until the next Open event
        // calls resumeReceive.
        interruptReceive()

        try {
            // Code 1000 is the WebSocket normal-closure code. The reference is kept, and
            // onComplete runs once OkHttp reports the socket closed.
            webSocketClient?.close(1000, "finish")

            // Cleared right away so connect can open a new socket before the old one completes;
            // this is why onComplete and onError check identity.
            setRunning(false)

            AppLogger.instance.logDebug(getTag(), "disconnect")
        } catch (e: Throwable) {
            AppLogger.instance.logError(getTag(), e.toString())
        }
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun ensureRelease() {
        try {
            // Only drops the reference. It neither closes nor cancels the socket, and a live
            // subscription still holds its client through it.
            webSocketClient = null
            AppLogger.instance.logDebug(getTag(), "ensureRelease")
        } catch (e: Throwable) {
            AppLogger.instance.logError(getTag(), e.toString())
        }
    }

    protected fun openConnection() {
        try {
            // A null url (via !!) or a malformed one throws here and is caught below.
            val request = Request.Builder().url(getUrl()!!).build()
            webSocketClient = WebSocketClient(request, client = socketClient)
        } catch (exception: Exception) {
            setRunning(false)
            webSocketClient = null
            AppLogger.instance.logError(getTag(), "Fail to build webSocket client: $exception")
            return
        }

        webSocketClient?.let {
            // The flowable is cold: subscribing here is what runs newWebSocket inside
            // WebSocketClient, on the io scheduler.
            it.flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSubscriber<WebSocketEvent>() {
                    override fun onStart() {
                        // Events are pulled one at a time; the BUFFER strategy holds the rest
                        // until the next request(1).
                        request(1)
                    }

                    override fun onNext(event: WebSocketEvent?) {
                        // Null and Closing events pass through. For any other event, it returns
                        // without requesting another.
                        if (!getOwnerAlive() && event != null && event !is WebSocketEvent.Closing) {
                            disconnect()
                            return
                        }

                        var requestMore = true
                        when (event) {
                            is WebSocketEvent.Open -> {
                                AppLogger.instance.logDebug(getTag(), "open")

                                resumeReceive()

                                onOpen()
                            }
                            is WebSocketEvent.Text -> {
                                // Null or empty text is ignored without logging.
                                if (!event.text.isNullOrEmpty()) {
                                    if (!receiveInterrupted) {
                                        AppLogger.instance.logWarning(getTag(), event.text)

                                        onMessage(event.text)
                                    } else {
                                        AppLogger.instance.logInfo(getTag(), "interrupt receive, drop!! ${event.text}")
                                    }
                                }
                            }
                            is WebSocketEvent.Closing -> {
                                // After Closing, no further event is requested.
                                requestMore = false
                                AppLogger.instance.logDebug(getTag(), "closing")

                                onClosing()
                            }
                            else -> {}
                        }

                        if (requestMore) {
                            request(1)
                        }
                    }

                    override fun onComplete() {
                        AppLogger.instance.logDebug(getTag(), "WebSocket closed, onComplete")

                        onClosed()

                        // After ensureRelease the reference is null, so this check fails and the
                        // running flag keeps its value.
                        if (webSocketClient === it) setRunning(false)
                        // Disposing runs the Disposable set in WebSocketClient, which cancels the
                        // socket.
                        dispose()
                    }

                    override fun onError(e: Throwable?) {
                        AppLogger.instance.logError(getTag(), "WebSocket error, because: $e")

                        onConnectionError(e)
                        if (webSocketClient === it) setRunning(false)
                        dispose()
                    }
                })

            AppLogger.instance.logDebug(getTag(), "connect")

            // Set right after subscribing, before any Open event arrives.
            setRunning(true)
        }
    }

    fun resumeReceive() {
        receiveInterrupted = false
    }

    fun interruptReceive() {
        receiveInterrupted = true
    }

    /**
     * Default is a no-op; the error is already logged before this hook runs.
     */
    open fun onConnectionError(e: Throwable?) {

    }
}
