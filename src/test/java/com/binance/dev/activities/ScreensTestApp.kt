package com.binance.dev.activities

import android.app.Application
import android.os.Looper
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.dev.activities.twofa.TwoFAAuthFragment
import android.content.Context
import com.binance.dev.base.baseext.BaseViewCallback
import com.binance.dev.base.util.AppContext
import com.binance.hydrogen.storage.security.SecureStorage
import com.binance.dev.base.storage.setEmail
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import storage.prefs.SharedPreferenceManager
import com.binance.dev.base.common.AppState
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.status.UsKycStatusResource
import com.binance.launcher.api.LauncherApi
import com.binance.stub.backend.Backend
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider
import java.lang.reflect.Proxy
import module.core.service.api.ServiceLocator
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import com.binance.dev.base.storage.setUniqueId

/**
 * The base layer's start-up (as the app's Application does it) plus the two services these screens
 * look up: the launcher (logged in = a stored session; the 2FA fragment) and KYC (a status that is
 * known at once).
 */
class ScreensTestApp : Application(), BaseViewCallback {
    override fun onRetry() {}

    override fun onCreate() {
        super.onCreate()
        ShadowChoreographer.setPaused(true) // frames run as the clock is advanced (the frame monitor asks for each next one)
        AppContext.init(this)
        SharedPreferenceManager.initialize(this, "test-sp", Context.MODE_PRIVATE)
        SharedPreferenceManager.getInstance().setUniqueId("device-1") // as at app start: the login binds the session to it
        SecureStorage.getInstance().initKeyStore(true)
        SecureStorage.getInstance().createKey(this, "binance")
        ServiceLocator.initModules(this, listOf(object : ServiceModule() {
            override fun registerServices(application: Application) {
                registerService(LauncherApi::class.java, object : ServiceProvider<LauncherApi>() {
                    override fun create(): LauncherApi = proxy(LauncherApi::class.java) { name ->
                        when (name) {
                            "isLoggedIn", "requireLogin" -> LoginStateHelper.getLoginState().isLogin
                            "getTwoFaFragmentClass" -> TwoFAAuthFragment::class.java
                            else -> null
                        }
                    }
                })
                registerService(KycApiService::class.java, object : ServiceProvider<KycApiService>() {
                    override fun create(): KycApiService = proxy(KycApiService::class.java) { name ->
                        when {
                            name == "getKycFragmentClass" -> KnownKycStatus::class.java
                            name.endsWith("Intent") -> android.content.Intent(name)
                            else -> null
                        }
                    }
                })
            }
        }))
    }

    /** A KYC status that is there as soon as it is looked at. */
    class KnownKycStatus : UsKycStatusResource() {
        init {
            value = USNewKYCStatusBean()
        }

        override fun onStart() {}
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
                answer(m.name) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
            } as T

        /** Points the app's HTTP client at [backend], as a test does before the first request. */
        fun useBackend(backend: Backend) {
            ApiHostManager.baseUrl = backend.baseUrl
            RsaPublicKeyHolder.publicKey = backend.publicKeyBase64
            AppState.reset()
        }

        /** Stores a session of [email] as a sign-in leaves it. */
        fun signedIn(backend: Backend, email: String) {
            backend.registerUser(email, "Password1")
            SharedPreferenceManager.getInstance().token = backend.session(email)
            SharedPreferenceManager.getInstance().userId = "35000001"
            SharedPreferenceManager.getInstance().setEmail(email)
        }

        /** Runs the main looper until [done] holds (the backend answers on its own thread). */
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // the clock runs as it would
            }
        }
    }
}
