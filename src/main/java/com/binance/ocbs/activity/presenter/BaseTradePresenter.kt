/*
 * Fetches a trade quote from the shared OCBS repository on an IO thread and reports the outcome to
 * the attached view on the main thread. It also provides handleError, which subclasses can
 * override: it hides loading and passes the error to NetworkErrorHandler. requestQuote does not
 * use handleError and reports failures through view callbacks instead. The subscription is handed
 * to addDisposable.
 */
package com.binance.ocbs.activity.presenter

import com.binance.dev.base.baseext.BaseTypedPresenter
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppInfo
import com.binance.ocbs.R
import com.binance.ocbs.activity.TradeInfoView
import com.binance.ocbs.data.repository.central.UsOcbsRepositoryCentral
import com.binance.ocbs.data.repository.pojo.OcbsQuoteBean

abstract class BaseTradePresenter<T : TradeInfoView<*>> :
    BaseTypedPresenter<T>() {

    /**
     * Does nothing when no view is attached; otherwise loading is hidden before the shared handler
     * receives e.
     */
    protected open fun handleError(e: Throwable) {
        view?.let {
            it.hideLoading()
            NetworkErrorHandler.handleError(it, e)
        }
    }

    fun requestQuote(
        coinCode: String,
        fiatName: String,
        amount: String,
        showType: String,
        payType: String,
        paymentChannel: String,
        rail: String,
        feeType: String
    ) {
        // The third getQuote argument is the currency the amount is given in. With coinCode "BTC",
        // fiatName "USD" and showType "SHOW_TYPE_CRYPTO", it is "BTC"; any other showType gives
        // "USD". If getQuote returns null, the safe calls skip subscribing entirely.
        UsOcbsRepositoryCentral.ocbsRepository
                .getQuote(
                        coinCode,
                        fiatName,
                        if (showType == "SHOW_TYPE_CRYPTO") coinCode else fiatName,
                        amount,
                        payType,
                        paymentChannel,
                        rail,
                        feeType
                )
                ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                ?.subscribeWith(object : BaseObserver<OcbsQuoteBean>() {
                    override fun onStart() {
                        super.onStart()
                        view?.onResumeUi()
                    }

                    override fun onFailure(e: Throwable) {
                        view?.onRetry()
                        view?.onError(e)
                    }

                    override fun onSuccess(data: OcbsQuoteBean?) {
                        // The view is read once into a local, so every callback below targets the
                        // same snapshot.
                        val view = view
                        view?.onRetry()
                        // A null body is reported as an error carrying the localized quote-failed
                        // message, not as a success.
                        if (data != null) {
                            view?.onSubmitSuccess(data)
                        } else {
                            view?.onError(
                                Throwable(
                                        AppInfo.getString(R.string.ocbs_string_toast_get_quote_failed)
                                )
                            )
                        }
                        // onQuoteFinished runs on every success path, whether data is null or not,
                        // but onFailure never calls it.
                        view?.onQuoteFinished()
                    }
                })
                ?.let { addDisposable(it) }
    }
}
