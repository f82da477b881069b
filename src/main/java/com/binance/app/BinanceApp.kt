package com.binance.app

import com.binance.dev.App
import com.binance.dev.launcher.LauncherModule
import com.binance.dev.base.util.AppInfo
import module.core.service.api.IModule
import module.core.service.api.ServiceLocator

open class BinanceApp : App() {
    override fun onBeforeInit() {
        super.onBeforeInit()
        // Back to ModuleRegistry.registerModules(this) once the nine feature modules it names are in the
        // build; until then the modules that are.
        ServiceLocator.initModules(this, listOf<IModule>(LauncherModule()))
    }

    override fun onCreate() {
        // Version info is set before super.onCreate() runs, so anything started there can already
        // read it.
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
