package com.binance.dev.push

import com.binance.dev.base.util.AppContext
import com.binance.dev.pushroute.PushTagManager
import storage.prefs.SharedPreferenceManager

/** Push settings that belong to the signed-in user. */
object PushManager {
    /**
     * The user signed out: the device drops the user's notification-category tags and keeps only
     * the default ones, so it no longer gets that user's category pushes.
     */
    fun unbind(prefs: SharedPreferenceManager) {
        PushTagManager.setupTags(AppContext.application)
    }
}
