package com.binance.dev

import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.util.AppInfo
import com.binance.dev.pushroute.PushTagManager
import com.binance.dev.risk.cybersource.CyberSourceInnerHelper
import com.binance.dev.update.AppUpdateFacade

/**
 * The part of the app start that does not have to hold up the first screen, run on its own
 * thread: the HTTP client, the default push tags, the update checker and device profiling (which
 * profiles the session on every login). Screens wait for it through [App.onRetry] (join), and
 * [App.initialized] is set when it is done.
 */
class InitService : Thread("InitService") {

    override fun run() {
        val app = App.instance
        BncHttpClient.getOrCreate()
        PushTagManager.setupTags(app)
        AppUpdateFacade.init(app)
        CyberSourceInnerHelper.init(
            app,
            isSandBox = AppInfo.debugEnabled,
            enableLog = AppInfo.debugEnabled,
            sandBoxOrgId = PROFILING_SANDBOX_ORG,
            liveOrgId = PROFILING_LIVE_ORG,
            serverAddress = PROFILING_SERVER,
            prefix = PROFILING_PREFIX
        )
        app.initialized = true
    }

    private companion object {
        // Device-profiling account of the app (placeholders: the profiling SDK here is a stand-in
        // that profiles on the device).
        const val PROFILING_SANDBOX_ORG = "sandbox-org"
        const val PROFILING_LIVE_ORG = "live-org"
        const val PROFILING_SERVER = "profiling-host.example"
        const val PROFILING_PREFIX = "app_"
    }
}
