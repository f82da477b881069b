/*
 * Bridges local broadcasts to one callback. register builds a receiver that forwards each matching
 * intent to the stored listener and registers it with the local broadcast manager. setListener
 * replaces that listener. Both are held in lateinit fields, so setListener must have run before
 * the first broadcast is delivered.
 */
package com.binance.dev.risk.cybersource

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.binance.dev.risk.cybersource.receiver.LoginBroadcastReceiver

internal object NotifyCenter {
    private lateinit var mBroadcastReceiver: BroadcastReceiver
    private lateinit var mListener: ListenerHolder

    private fun invokeListener(intent: Intent?) {
        // action stays null until the holder's action function is called, and intents arriving
        // before then are dropped.
        mListener.action?.invoke(intent)
    }

    fun setListener(listenerBuilder: ListenerHolder.() -> Unit) {
        // The builder runs on a fresh holder, which replaces any earlier listener.
        mListener = ListenerHolder().also(listenerBuilder)
    }

    fun register(context: Context, vararg intentFilters: String) {
        try {
            mBroadcastReceiver = LoginBroadcastReceiver().also {
                it.setListener {
                    onReceive { _, intent ->
                        this@NotifyCenter.invokeListener(intent)
                    }
                }
            }
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(mBroadcastReceiver, IntentFilter().also {
                    // Blank names are skipped; if every name is blank, the filter has no actions
                    // and matches no broadcast.
                    intentFilters.forEach { actionString ->
                        if (actionString.isNotBlank())
                            it.addAction(actionString)
                    }
                })
        } catch (e: Exception) {
            // registration failures are ignored
        }
    }


    /**
     * The callback can be set only through the action function, and each call overwrites the
     * previous one.
     */
    class ListenerHolder {
        var action: ((Intent?) -> Unit)? = null
            private set

        fun action(action: (Intent?) -> Unit) {
            this.action = action
        }
    }
}
