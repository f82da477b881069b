package com.binance.dev.hybrid.handlers

import android.content.MutableContextWrapper
import android.widget.Toast
import com.binance.bard.bridge.JSPlugin
import com.binance.dev.base.baseext.BaseView
import org.json.JSONException
import org.json.JSONObject

/**
 * "toast": shows params.message as a short toast (through the hosting screen when it is one of
 * the app's views). A missing or empty message fails.
 */
class ToastBridge : JSPlugin() {
    override fun handle(callbackId: String?, params: String?) {
        try {
            val message = JSONObject(params ?: "{}").optString("message")
            if (message.isEmpty()) {
                fail(callbackId)
                return
            }
            val host = (context as? MutableContextWrapper)?.baseContext
            if (host is BaseView) {
                host.showToast(message)
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
            success(callbackId)
        } catch (e: JSONException) {
            fail(callbackId)
        }
    }
}
