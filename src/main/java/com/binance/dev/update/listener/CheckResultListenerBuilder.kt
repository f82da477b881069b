package com.binance.dev.update.listener

/**
 * Collects what to do with an update-check result: [onUpdate] sets [action], which gets whether
 * the update is forced. Nothing is called when no update is needed.
 */
class CheckResultListenerBuilder {
    var action: ((Boolean) -> Unit)? = null
        private set

    fun onUpdate(action: (Boolean) -> Unit) {
        this.action = action
    }
}
