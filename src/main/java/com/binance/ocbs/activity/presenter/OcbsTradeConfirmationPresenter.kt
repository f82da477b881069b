/*
 * Confirms a trade by executing an order for a quote, and fetches payment-authorization text. Both
 * requests go through the shared OCBS repository on an IO thread, with results observed on the
 * main thread. Trade failures pass through the overridden handleError. It either shows the re-auth
 * result or expires the quote, rewrites 504 gateway errors, and then defers to the base handler.
 * Each subscription is handed to addDisposable.
 */
package com.binance.ocbs.activity.presenter

import com.binance.base.net.BncNetworkException
import com.binance.base.net.RequestFailedException
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppInfo
import com.binance.ocbs.R
import com.binance.ocbs.activity.OcbsContract
import com.binance.ocbs.data.repository.central.UsOcbsRepositoryCentral
import com.binance.ocbs.data.repository.pojo.TradeResultBean
import java.math.BigDecimal

class OcbsTradeConfirmationPresenter : OcbsContract.ConfirmTradePresenter() {

    /**
     * RequestFailedException with code "600009000" shows the re-auth-required result and skips the
     * shared handler. Every other error expires the quote first.
     */
    override fun handleError(e: Throwable) {
        if (e is RequestFailedException && e.errorCode == "600009000") {
            view?.hideLoading()
            view?.showReAuthRequiredResult()
        } else {
            view?.expireQuote()
            // Title and tip are replaced on the exception itself, so the base handler receives the
            // localized gateway wording.
            if (e is BncNetworkException && e.errorCode == "504") {
                val info = AppInfo
                e.title = info.getString(R.string.ocbs_trade_504_gateway_error_title)
                e.tip = info.getString(R.string.ocbs_trade_504_gateway_error_tip)
            }
            super.handleError(e)
        }
    }

    override fun executeTrade(
        quoteId: String,
        mode: String,
        addrId: String?,
        purchaseTypeId: String?,
        fingerPrint: String
    ) {
        // A null addrId is sent as an empty string, while purchaseTypeId is passed on even when
        // null.
        UsOcbsRepositoryCentral.ocbsRepository
                .executeOrder(quoteId, mode, addrId ?: "", purchaseTypeId, fingerPrint)
                ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                ?.subscribeWith(object : BaseObserver<TradeResultBean>() {
                    override fun onStart() {
                        super.onStart()
                        view?.showLoading()
                    }

                    override fun onFailure(e: Throwable) {
                        // Both branches of handleError end up hiding loading, either directly or
                        // through the base handler, which balances the showLoading from onStart.
                        this@OcbsTradeConfirmationPresenter.handleError(e)
                    }

                    override fun onSuccess(data: TradeResultBean?) {
                        val view = view
                        view?.hideLoading()
                        // When data or its rows are null, loading is hidden, but no detail is
                        // shown and no error is reported.
                        data?.rows?.let {
                            view?.showTradeDetail(it)
                        }
                    }
                })?.let { addDisposable(it) }
    }

    override fun loadPaymentAuthorization(
        amount: BigDecimal,
        purchaseTypeId: String,
        externalBankName: String,
        bankAccountNumber: String,
        asset: String
    ) {
        // There is no onStart override here, so this request shows no loading indicator.
        UsOcbsRepositoryCentral.ocbsRepository
                .getProtocolParameters(
                        amount,
                        purchaseTypeId,
                        externalBankName,
                        bankAccountNumber,
                        asset
                )
                ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                ?.subscribeWith(object : BaseObserver<String>() {
                    // Payment-authorization failures go straight to the shared handler. They skip the
                    // re-auth and quote-expiry logic and the hideLoading call.
                    override fun onFailure(e: Throwable) {
                        view?.let {
                            NetworkErrorHandler.handleError(it, e)
                        }
                    }

                    override fun onSuccess(data: String?) {
                        // A null payload shows an empty message instead of being treated as a
                        // failure.
                        view?.showMessage(data ?: "")
                    }
                })?.let { addDisposable(it) }
    }


}
