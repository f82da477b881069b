/*
 * Answers a web page's request for the signed-in user's details with a JSON callback. If the SDK
 * session is not logged in, the callback gets the text "null" and nothing else is read. Otherwise
 * the uid and email come from shared preferences and the level comes from the user details held in
 * DataCentral, and all three are serialized with the expose Gson.
 */
package com.binance.dev.bridge

import com.binance.bard.bridge.JSPlugin
import com.binance.datacentral.DataCentral
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.storage.email
import com.binance.dev.base.storage.userId
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.pojo.LoggedUserInfo
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import storage.prefs.SharedPreferenceManager

class LoggedUserInfoBridge : JSPlugin() {

    override fun handle(callbackId: String?, data: String?) {
        // This checks the SDK login state, not the stored preference login info, so the two can
        // disagree.
        if (!LoginStateHelper.isSdkLoggedIn()) {
            successWithMessage(callbackId, "null")
            return
        }

        // DataCentral must be initialized before getOrCreate is called.
        DataCentral.ensureInitialized()
        // This falls back to "0" both when there is no details value and when its tradeLevel is
        // null; a tradeLevel of "2" passes through as kycLevel "2".
        val tradeLevel = DataCentral
            .getOrCreate(UserDetailsLiveData::class.java)
            ?.value?.let { if (it.tradeLevel == null) "0" else it.tradeLevel } ?: "0"

        val loggedUserInfo = LoggedUserInfo(
            uid = SharedPreferenceManager.getInstance().userId,
            email = SharedPreferenceManager.getInstance().email,
            kycLevel = tradeLevel
        )
        // The JSON object reaches the page as one string through the same callback id.
        successWithMessage(callbackId, GsonFactory.getExposeGson().toJson(loggedUserInfo))
    }
}
