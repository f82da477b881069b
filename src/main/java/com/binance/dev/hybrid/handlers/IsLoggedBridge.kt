package com.binance.dev.hybrid.handlers

import com.binance.bard.bridge.JSPlugin
import com.binance.dev.base.util.loginstate.LoginStateHelper
import org.json.JSONObject

/**
 * "isLogged": answers {"logged": true|false} with the app's login state, without opening the login
 * screen (that is "ensureLogged").
 */
class IsLoggedBridge : JSPlugin() {
    override fun handle(callbackId: String?, params: String?) {
        val reply = JSONObject().put("logged", LoginStateHelper.isSdkLoggedIn())
        successWithMessage(callbackId, reply.toString())
    }
}
