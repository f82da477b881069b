/*
 * Holds a Boolean callback set later; reading it before it is set throws.
 */
package com.binance.dev.update.callback

class ActionHolder {
    lateinit var action: (Boolean) -> Unit
}
