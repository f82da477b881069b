/*
 * Forwards each received broadcast to one callback: setListener runs the builder on a new
 * Listener, and onReceive invokes the action that Listener stored, or does nothing if none was
 * stored.
 */
package com.binance.dev.risk.cybersource.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LoginBroadcastReceiver : BroadcastReceiver() {
    private lateinit var mListener: Listener

    fun setListener(listenerBuilder: Listener.() -> Unit) {
        mListener = Listener().apply(listenerBuilder)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // mListener is lateinit, so a broadcast that arrives before setListener throws here.
        mListener.action?.invoke(context, intent)
    }


    class Listener {
        private var _action: ((Context?, Intent?) -> Unit)? = null

        val action: ((Context?, Intent?) -> Unit)?
            get() = _action

        fun onReceive(action: (Context?, Intent?) -> Unit) {
            _action = action
        }

    }
}
