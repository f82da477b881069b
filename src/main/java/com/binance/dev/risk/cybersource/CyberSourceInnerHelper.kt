/*
 * Starts device profiling and links it to the user's login. init configures the profiling manager.
 * It fetches a session at once if the SDK is already logged in, then listens for the login
 * broadcast so every later login fetches again. The session request runs on an IO thread and
 * returns on the main thread. Only a non-blank session id is handed to profiling.
 */
package com.binance.dev.risk.cybersource

import android.content.Context
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.risk.cybersource.model.SessionResult
import cybersource.profiling.ProfilingManager
import cybersource.profiling.config.InitConfig
import io.reactivex.schedulers.Schedulers

internal object CyberSourceInnerHelper {

    fun init(
        context: Context,
        isSandBox: Boolean,
        enableLog: Boolean,
        sandBoxOrgId: String,
        liveOrgId: String,
        serverAddress: String,
        prefix: String,
    ) {
        ProfilingManager.init(
            InitConfig(
                context,
                sandBoxOrgId,
                liveOrgId,
                serverAddress,
                prefix,
                isSandBox,
                enableLog
            )
        )
        AppLogger.logWarning("CyberSource", "Perception.isLogin() -->" + LoginStateHelper.isSdkLoggedIn())
        // The listener below reacts only to later logins, so an existing session is covered here.
        if (LoginStateHelper.isSdkLoggedIn())
            fetchSession()
        registerLoginListener(context)
    }

    private fun registerLoginListener(context: Context) {
        // The receiver is registered before the listener is set; NotifyCenter reads the listener
        // only when a broadcast is delivered.
        NotifyCenter.register(context, "bc_user_login")
        NotifyCenter.setListener {
            action { intent ->
                when (intent?.action) {
                    "bc_user_login" -> {
                        fetchSession()
                    }
                }
            }
        }
    }

    private fun fetchSession(

    ) {
        // Because of the ?. chain, a null observable from the repository skips the request without
        // any error.
        RepositoryCentral.accountRepo.getSessionInfo()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe(SessionObserver())
    }

    class SessionObserver : BaseObserver<SessionResult>() {

        override fun onSuccess(response: SessionResult?) {
            val sessionId = response?.fingerSessionId
            // Null or blank ids are dropped, so profiling starts only with an actual session id.
            if (sessionId.isNullOrBlank()) return
            ProfilingManager.doProfiling(sessionId)
        }

        /**
         * Errors are ignored, and nothing is fetched again until the next login broadcast.
         */
        override fun onError(e: Throwable) {
        }

    }
}
