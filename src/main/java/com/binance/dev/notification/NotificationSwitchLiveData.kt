package com.binance.dev.notification

import com.binance.datacentral.TaggedLiveData
import com.binance.dev.App
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.NofiticationsSwitch
import com.binance.hydrogen.push.jpush.JPushHelper
import io.reactivex.g0.g_2
import io.reactivex.observers.c
import io.reactivex.q
import java.util.concurrent.TimeUnit

/**
 * Push notification switches for this device. The tag marks it for clearing on logout.
 */
class NotificationSwitchLiveData : TaggedLiveData<NofiticationsSwitch>() {
    init {
        this.addTag("needClearWhenLogout")
    }
    private var loading:Boolean =false
    /**
     * Delay applied before the request. It is set to 0 once the first delayed emission arrives.
     */
    private var delaySeconds: Long = 3
    override fun onStart() {
        if(loading)return
        q.N(true)
            .q(delaySeconds, TimeUnit.SECONDS)
            .v(g_2<Boolean> { value ->
                // Only the first request is delayed
                delaySeconds =0
                // The request is keyed by this install's JPush registration ID, so the switches
                // are per device.
                RepositoryCentral.accountRepo.loadNotificationSwitch(mapOf("registrationId" to JPushHelper.getRegistrationID(
                    App.instance))
                )
                    ?.d0(io.reactivex.k0.a.c())
                    ?.P(io.reactivex.e0.c.a.a())
                    ?.let { observable ->
                        observable.e0(object : BaseObserver<NofiticationsSwitch>() {
                            override fun onRequestFailed(e: Throwable) = run {
                                loading = false
                            }

                            override fun onDataLoaded(nofiticationsSwitch: NofiticationsSwitch?) = run {
                                loading = false
                                nofiticationsSwitch?.let{
                                    publish(it)
                                }
                            }
                        })
                        loading=true
                    }
                // The outer chain only re-emits the boolean. Results reach observers solely
                // through publish.
                q.N(value)
            }).d0(io.reactivex.k0.a.c()).P(io.reactivex.e0.c.a.a())
            .subscribe(BooleanObserver())
    }
    /**
     * Sink for the outer chain. Values, errors and completion are all ignored.
     */
    class BooleanObserver : c<Boolean>() {
        override fun onNext(t: Boolean) {
        }

        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

    override fun isEmpty(): Boolean {
        return this.getValue() === null
    }
}
