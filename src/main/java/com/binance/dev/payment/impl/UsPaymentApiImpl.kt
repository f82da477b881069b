/*
 * Implements the payment navigator by building intents for re-authorising an ACH account and for
 * adding a payment method, naming the card-list live data class, and deleting a pay method through
 * the repository. A successful delete reports true to the caller and then clears the view model
 * kept for the card-list class.
 */
package com.binance.dev.payment.impl

import android.content.Context
import android.content.Intent
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.payment.activity.AddPaymentActivity
import com.binance.dev.payment.activity.viewholder.ReauthAchPaymentActivity
import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.payment.api.PaymentNavigator
import com.binance.payment.api.data.CardListLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UsPaymentApiImpl : PaymentNavigator {
    override fun createPaymentIntent(context: Context, accountNumId: String): Intent {
        return Intent(context, ReauthAchPaymentActivity::class.java).apply {
            // The account id travels under this extra key, so the reauth screen must read it with
            // the same string.
            putExtra("ACH_ACCOUNT_NUM_ID_ARG", accountNumId)
        }
    }

    override fun getCardActivityClass(): Class<out CardListLiveData>? {
        return UsPayMethodDataBlockImpl::class.java
    }

    override fun deletePayMethod(plaidId: String?, callback: (Boolean, Throwable?) -> Unit) {
        // A null or blank id returns at once without invoking the callback, so the caller gets no
        // result at all in that case.
        if (plaidId.isNullOrBlank()) return
        // Runs on the io scheduler and calls back on the main thread. If deletePayMethod returns null,
        // nothing is subscribed and the callback never fires.
        UsPaymentRepositoryCentral.paymentRepository.deletePayMethod(plaidId)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : BaseObserver<ApiResponse?>() {
                    override fun onError(e: Throwable) {
                        callback.invoke(false, e)
                    }

                    override fun onSuccess(response: ApiResponse?) {
                        callback.invoke(true, null)
                        // This runs after the callback, so the caller sees success before the
                        // card-list view model is cleared.
                        clearPayMethodBlock()
                    }
                })
    }


    override fun createCardIntent(context: Context): Intent {
        return Intent(context, AddPaymentActivity::class.java)
    }

    fun clearPayMethodBlock() {
        clearViewModel(UsPayMethodDataBlockImpl::class.java)
    }
}
