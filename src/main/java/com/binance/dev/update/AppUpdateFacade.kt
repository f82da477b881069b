/*
 * Passes update configuration, initialization and checks straight through to Core. init must run
 * before checkForUpdate because it sets Core's context and update manager.
 */
package com.binance.dev.update

import android.app.Activity
import android.content.Context
import com.binance.dev.update.listener.CheckResultListenerBuilder

object AppUpdateFacade {
    fun configure(listenerBuilder: CheckResultListenerBuilder.() -> Unit) {
        Core.checkForUpdates(listenerBuilder)
    }

    fun init(context: Context) {
        Core.init(context)
    }

    fun checkForUpdate(activity: Activity) {
        Core.checkForUpdate(activity)
    }
}
