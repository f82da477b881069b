package com.binance.dev

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.binance.aquarius.http.RsaPublicKeyHolder
import com.binance.dev.base.common.AppState
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.storage.setEmail
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.status.UsKycStatusResource
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.wallet.api.WalletNavigator
import com.binance.market.api.ModuleNavigator
import com.binance.payment.api.PaymentNavigator
import com.binance.payment.api.data.CardListLiveData
import com.binance.stub.backend.Backend
import com.binance.trade.api.TradeNavigator
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider
import io.reactivex.disposables.Disposables
import java.lang.reflect.Proxy
import kotlin.jvm.functions.Function2
import module.core.service.api.ServiceLocator
import org.robolectric.Shadows.shadowOf
import storage.prefs.SharedPreferenceManager

/**
 * What the app tests share: pointing the app at the backend stand-in, a user signed in through the
 * app's own login API, and the services of the feature modules that are not in the build yet (the
 * main shell looks up their tab fragments).
 */
object AppTestSupport {
    /** Open orders the orders service reports for the badge. */
    var openOrderCount = 0

    fun useBackend(backend: Backend) {
        ApiHostManager.host = backend.baseUrl.substringAfter("://")
        ApiHostManager.baseUrl = backend.baseUrl
        UrlBuilder.baseUrl = backend.baseUrl
        RsaPublicKeyHolder.publicKey = backend.publicKeyBase64
        AppState.reset()
    }

    /** Registers [email] on the backend and signs in as the login screen does, storing the session. */
    fun signIn(backend: Backend, email: String, password: String = "pw-hash") {
        backend.registerUser(email, password)
        val login = RepositoryCentral.authRepo.loginWithToken("", email, password, "", "", "", "", "gt").blockingFirst().data
        SharedPreferenceManager.getInstance().token = login.token
        SharedPreferenceManager.getInstance().userId = login.userId
        SharedPreferenceManager.getInstance().setEmail(email)
    }

    class MarketsTab : TabFragment("markets")
    class WalletTab : TabFragment("wallet")
    class OrdersTab : TabFragment("orders")

    open class TabFragment(private val label: String) : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            TextView(inflater.context).apply { text = label }
    }

    class KnownKycStatus : UsKycStatusResource() {
        init {
            value = USNewKYCStatusBean()
        }
        override fun onStart() {}
    }

    class NoCards : CardListLiveData() {
        init {
            value = ArrayList()
        }
        override fun onStart() {}
    }

    fun registerModuleServices(app: Application) {
        ServiceLocator.initModules(app, listOf(object : ServiceModule() {
            override fun registerServices(application: Application) {
                service(ModuleNavigator::class.java) { if (it == "getFragmentClass") MarketsTab::class.java else null }
                service(WalletNavigator::class.java) { if (it == "getHomeFragmentClass") WalletTab::class.java else null }
                service(KycApiService::class.java) { if (it == "getKycFragmentClass") KnownKycStatus::class.java else null }
                service(PaymentNavigator::class.java) { if (it == "getCardActivityClass") NoCards::class.java else null }
                registerService(TradeNavigator::class.java, object : ServiceProvider<TradeNavigator>() {
                    override fun create(): TradeNavigator = Proxy.newProxyInstance(javaClass.classLoader,
                        arrayOf(TradeNavigator::class.java)) { _, m, args ->
                        when (m.name) {
                            "getSpotFragmentClass" -> OrdersTab::class.java
                            "subscribeProgress" -> {
                                @Suppress("UNCHECKED_CAST")
                                (args[0] as Function2<Int?, Throwable?, Unit>).invoke(openOrderCount, null)
                                Disposables.empty()
                            }
                            else -> null
                        }
                    } as TradeNavigator
                })
            }

            fun <T : Any> service(type: Class<T>, answer: (String) -> Any?) =
                registerService(type, object : ServiceProvider<T>() {
                    override fun create(): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
                        answer(m.name) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
                    })!!
                })
        }))
    }

    /** Runs the main looper until [done] holds (the backend answers on its own thread). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
