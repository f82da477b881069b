/*
 * Fetches base payment info when the live data starts and posts it. A requested flag blocks a
 * second fetch while one is in flight. A success or failure clears the flag, so a later start
 * fetches again.
 */
package com.binance.dev.payment.viewmodel

import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.dev.payment.data.repository.pojo.BaseInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentInfoLiveData : TaggedLiveData<BaseInfo>() {
    /**
     * True from subscription until the observer reports success or failure.
     */
    private var requested = false
    override fun onStart() {
        if (requested) {
            return
        }
        // Only mark as requested when a request was actually subscribed
        UsPaymentRepositoryCentral.paymentRepository.fetchBaseInfo("")
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : BaseObserver<BaseInfo?>() {
                    override fun onFailure(e: Throwable) {
                        requested = false
                    }

                    override fun onSuccess(paymentInfo: BaseInfo?) {
                        requested = false
                        // A null result is dropped, leaving the previous value in place.
                        if (paymentInfo == null) {
                            return
                        }
                        postValue(paymentInfo)
                    }
                })
                ?: return
        requested = true
    }

    /**
     * Reports empty while no value is held.
     */
    override fun isEmpty(): Boolean =
        value == null


}
