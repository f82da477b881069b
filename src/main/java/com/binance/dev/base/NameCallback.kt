/*
 * Default methods look names up in NameMapRegistry; notifyIfMapped calls onNameReceived only when
 * a mapping exists.
 */
package com.binance.dev.base

interface NameCallback {
    fun onNameReceived(who: String)

    fun notifyIfMapped(whoYouAre: String) {
        if (NameMapRegistry.hasMapping(whoYouAre)) {
            onNameReceived(NameMapRegistry.getMapped(whoYouAre))
        }
    }

    fun isNameListed(whoYouAre: String): Boolean {
        return NameMapRegistry.isListed(whoYouAre)
    }
}
