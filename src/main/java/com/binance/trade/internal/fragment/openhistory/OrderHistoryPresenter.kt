package com.binance.trade.internal.fragment.openhistory

import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.trade.internal.orderapi.OrderApi
import com.binance.trade.internal.repository.pojo.TradeOrder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads one page of filtered trade orders into the view. It allows at most one request in flight
 * at a time.
 */
class OrderHistoryPresenter : OrderHistoryContract.Presenter() {
    private var inFlight = false
    private var pending: Disposable? = null

    override fun fetchOrders(
        accountType: String,
        userId: String,
        token: String,
        filter: OrderHistoryFilterModel,
        append: Boolean,
        showLoading: Boolean,
    ) {
        // While a request is pending, a load-more call (append) is dropped, not queued; a
        // reload cancels the pending request so only its result is shown. onStart sets the flag
        // and both result paths clear it.
        if (inFlight) {
            if (append) return
            pending?.dispose()
        }
        // "All" means no restriction on the asset
        OrderApi.getFilteredTradeOrders(
            accountType,
            filter.page.toString(),
            filter.rows.toString(),
            if (filter.baseAsset.equals("All", true)) "" else filter.baseAsset,
            if (filter.quoteAsset.equals("All", true)) "" else filter.quoteAsset,
            "",
            filter.direction,
            filter.start.toString(),
            filter.end.toString(),
            filter.status,
            "",
            "",
            filter.isHideCancel
        )?.let { observable ->
            val subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<List<TradeOrder>>() {
                    override fun onSuccess(orders: List<TradeOrder>?) {
                        view?.hideProgressDialog()
                        view?.hideLoading()
                        inFlight = false
                        // A null result is shown as an empty list. append is passed through
                        // unchanged.
                        view?.showOrders(orders?.toList().orEmpty(), append)
                    }

                    override fun onStart() {
                        super.onStart()
                        if (showLoading)
                            view?.showProgressDialog()
                        inFlight = true
                    }

                    // The loading indicators are cleared here too. Without that, a failed request
                    // would leave the spinner showing.
                    override fun onError(e: Throwable) {
                        inFlight = false
                        view?.apply {
                            hideProgressDialog()
                            hideLoading()
                            NetworkErrorHandler.instance.handleError(this, e)
                        }
                    }
                })
            pending = subscription
            addDisposable(subscription)
        }
    }
}
