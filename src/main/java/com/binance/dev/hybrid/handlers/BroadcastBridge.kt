package com.binance.dev.hybrid.handlers

import android.content.Intent
import android.content.MutableContextWrapper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.bard.bridge.JSPlugin

/**
 * "broadcast": hands params to every other open Bard page (local broadcast
 * "bard_event_broadcast"; bundle_id is the sending screen's hash code, so it skips its own
 * message, and bundle_data the params as given).
 */
class BroadcastBridge : JSPlugin() {
    override fun handle(callbackId: String?, params: String?) {
        val sender = (context as? MutableContextWrapper)?.baseContext
        if (sender == null) {
            fail(callbackId)
            return
        }
        val intent = Intent("bard_event_broadcast")
            .putExtra("bundle_id", sender.hashCode())
            .putExtra("bundle_data", params)
        LocalBroadcastManager.getInstance(sender).sendBroadcast(intent)
        success(callbackId)
    }
}
