package com.binance.dev.hybrid.handlers

import android.app.Activity
import android.content.MutableContextWrapper
import com.binance.bard.bridge.JSPlugin
import com.binance.dev.hybrid.BackManager
import org.json.JSONException
import org.json.JSONObject

/**
 * "back": closes params.count pages (default 1), starting with the one that asked: the page's
 * own screen finishes now and BackManager finishes the next count - 1 screens as they come back.
 */
class BackBridge : JSPlugin() {
    override fun handle(callbackId: String?, params: String?) {
        try {
            val count = if (params.isNullOrBlank()) 1 else JSONObject(params).optInt("count", 1)
            val activity = (context as? MutableContextWrapper)?.baseContext as? Activity
            if (activity == null || count < 1) {
                fail(callbackId)
                return
            }
            success(callbackId)
            BackManager.instance.setFinishCount(count - 1)
            activity.finish()
        } catch (e: JSONException) {
            fail(callbackId)
        }
    }
}
