/*
 * Keeps a process-wide, lazily created registry of workers. Workers add themselves in connect and
 * remove themselves in disconnect. ensureAllConnectionAlive calls ensureConnectionAlive on each
 * registered worker and logs the total and running counts before and after. The backing set is a
 * plain mutable set with no synchronization.
 */
package com.binance.dev.base.websocket

import com.binance.dev.base.util.AppLogger

class WebSocketManager {
    /**
     * Membership follows the workers' equals and hashCode.
     */
    private val webSocketWorkers = mutableSetOf<WebSocketWorker>()

    private fun containsWorker(webSocketWorker: WebSocketWorker) = webSocketWorkers.contains(webSocketWorker)

    fun ensureAllConnectionAlive() {
        AppLogger.instance.logDebug(WebSocketManager::class.java.simpleName,
                "start ensureAllConnectionAlive, current websocket count is ${webSocketWorkers.size}, current running count is ${webSocketWorkers.count { it.isRunning() }}")
        webSocketWorkers.forEach{
            it.ensureConnectionAlive()
        }
        AppLogger.instance.logDebug(WebSocketManager::class.java.simpleName,
                "alter ensureAllConnectionAlive, current websocket count is ${webSocketWorkers.size}, current running count is ${webSocketWorkers.count { it.isRunning() }}")
    }

    fun addWorker(webSocketWorker: WebSocketWorker) {
        when {
            // A worker that is already present is left as is; the count is logged either way.
            containsWorker(webSocketWorker).not() -> webSocketWorkers.add(webSocketWorker)
            else -> null
        }
        AppLogger.instance.logDebug(WebSocketManager::class.java.simpleName,
                "after put ${webSocketWorker.getTag()}, current websocket count is ${webSocketWorkers.size}")
    }

    fun removeWorker(webSocketWorker: WebSocketWorker): Boolean {
        if (webSocketWorkers.contains(webSocketWorker)) {
            webSocketWorkers.remove(webSocketWorker)
        }
        AppLogger.instance.logDebug(WebSocketManager::class.java.simpleName,
                "after remove ${webSocketWorker.getTag()}, current websocket count is ${webSocketWorkers.size}")
        // Returns true whether or not the worker was present.
        return true
    }

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so only one instance is ever created.
         */
        val instance by lazy { WebSocketManager() }
    }
}
