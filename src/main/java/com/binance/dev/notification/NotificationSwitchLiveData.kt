/*
 * Live data for the notification switch settings, tagged so it can be cleared on logout. Each
 * start waits delaySeconds, which is three seconds the first time and zero after that, and then
 * asks the account repository for the switch state tied to the push registration ID. A non-null
 * result is published and both outcomes clear the loading flag. The outer stream only adds the
 * delay; its value passes through unchanged and BooleanObserver ignores it.
 */
package com.binance.dev.notification

import com.binance.datacentral.TaggedLiveData
import com.binance.dev.App
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.NofiticationsSwitch
import com.binance.hydrogen.push.jpush.JPushHelper
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver
import java.util.concurrent.TimeUnit

class NotificationSwitchLiveData : TaggedLiveData<NofiticationsSwitch>() {
    init {
        this.addTag("needClearWhenLogout")
    }
    private var loading:Boolean =false
    private var delaySeconds: Long = 3
    override fun onStart() {
        if(loading)return
        // The just/delay/flatMap chain does no work of its own; it only places the real request
        // after the delay.
        Observable.just(true)
            .delay(delaySeconds, TimeUnit.SECONDS)
            .flatMap(Function<Boolean, Observable<Boolean>> { value ->
                // Only the first request is delayed
                delaySeconds =0
                // If the repository returns null, the let block is skipped, so the request is
                // never made and loading stays false.
                RepositoryCentral.accountRepo.getNotificationSwitch(mapOf("registrationId" to JPushHelper.getRegistrationID(
                    App.instance))
                )
                    ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    ?.let { observable ->
                        observable.subscribeWith(object : BaseObserver<NofiticationsSwitch>() {
                            override fun onFailure(e: Throwable) = run {
                                loading = false
                            }

                            override fun onSuccess(nofiticationsSwitch: NofiticationsSwitch?) {
                                loading = false
                                nofiticationsSwitch?.let{
                                    publish(it)
                                }
                            }
                        })
                        // Set only after subscribing, so a start that arrives while a request is
                        // running returns early.
                        loading=true
                    }
                // The value is re-emitted unchanged, so the outer stream completes normally for
                // its observer.
                Observable.just(value)
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(BooleanObserver())
    }
    /**
     * Every event is ignored, including errors from the outer stream; results are handled by the
     * inner observer.
     */
    class BooleanObserver : DisposableObserver<Boolean>() {
        override fun onNext(t: Boolean) {
        }

        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

    /**
     * Empty means no switch state has been published yet.
     */
    override fun isEmpty(): Boolean {
        return this.getValue() === null
    }
}
