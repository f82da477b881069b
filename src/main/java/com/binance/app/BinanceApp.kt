/*
 * Application class that registers the feature modules in onBeforeInit and records its version
 * name and code before the base App startup runs in onCreate.
 */
package com.binance.app

import com.binance.dev.App
import com.binance.dev.base.util.AppInfo

open class BinanceApp : App() {
    override fun onBeforeInit() {
        super.onBeforeInit()
        ModuleRegistry.registerModules(this)
    }

    override fun onCreate() {
        AppInfo.setVersionInfo(versionName(), versionCode())
        super.onCreate()
    }

    open fun versionCode():Int {
        return 74
    }

    open fun versionName():String {
        return "2.5.0"
    }

    override fun isInitSkipped(): Boolean {
        return false
    }

}
