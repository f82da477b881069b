/*
 * Loads the open-order list and cancels one or all orders through OrderApi. Each call runs on the
 * IO scheduler and delivers its result on the Android main thread. Loaded lists go to the shared
 * OpenOrderLiveData, while cancellations update the attached view directly. Two boolean flags are
 * set in each observer's onStart and cleared in onError or onSuccess, and a call returns early
 * while one of its kind is still in flight. Every subscription is passed to addDisposable.
 */
package com.binance.trade.internal.fragment.openorder

import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.trade.internal.orderapi.OrderApi
import com.binance.trade.internal.repository.pojo.DelOrderResponse
import com.binance.trade.internal.repository.pojo.TradeOrder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OpenOrderPresenter(private val openOrdersLiveData: OpenOrderLiveData) : OpenOrdersContract.Presenter() {

    /**
     * Both cancel paths share this flag, so a pending single cancel also blocks cancelAllOrders,
     * and the reverse.
     */
    private var isRequesting: Boolean = false
    //防止多次重复请求
    private var isFetchingOpenOrders: Boolean = false

    /**
     * Returns without a request while an earlier load is running. isShowLoadingDialog only decides
     * whether showLoading is called; hideLoading and finishRefresh run on completion whenever a
     * view is attached.
     */
    override fun loadOpenOrders(accountType: String, isShowLoadingDialog: Boolean) {
        if (isFetchingOpenOrders) {
            return
        }

        OrderApi.getOpenOrdersByAccount("", accountType)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeWith(object : BaseObserver<List<TradeOrder>>() {
                    override fun onStart() {
                        super.onStart()
                        if (isShowLoadingDialog) {
                            view?.showLoading()
                        }
                        isFetchingOpenOrders = true
                    }

                    override fun onError(e: Throwable) {
                        isFetchingOpenOrders = false
                        val errView = view ?: return
                        // An error posts an empty list, which replaces any orders shown before;
                        // with no view attached, the early return above leaves the live data
                        // unchanged.
                        openOrdersLiveData.postValue(arrayListOf())
                        errView.hideLoading()
                        errView.finishRefresh()
                        NetworkErrorHandler.handleError(errView, e)
                    }

                    override fun onSuccess(list: List<TradeOrder>?) {
                        view?.hideLoading()
                        view?.finishRefresh()
                        isFetchingOpenOrders = false
                        // A null response is posted as an empty mutable list, for example null
                        // becomes [], so the live data never receives null from here.
                        openOrdersLiveData.postValue((list?: emptyList()).toMutableList())
                    }
                })?.also {
                    addDisposable(it)
                }
    }

    override fun cancelOrder(openOrder: TradeOrder, accountType: String) {
        if (isRequesting) {
            return
        }

        // Any other account type falls through the when and returns with no request and no view
        // feedback.
        when (accountType) {
            // Only the main account is supported
            "MAIN" -> sendCancelOrderRequest(openOrder)
        }
    }

    override fun cancelAllOrders(symbol: String, accountType: String) {
        if (isRequesting) {
            return
        }

        when (accountType) {
            // Only the main account is supported
            "MAIN" -> sendCancelAllRequest(symbol = symbol)
        }
    }

    private fun sendCancelOrderRequest(openOrder: TradeOrder) {
        // The order id and symbol are wrapped in one-element lists to match the list parameters of
        // deleteOrders.
        OrderApi.deleteOrders(orderIds = listOf(openOrder.orderId), symbols = listOf(openOrder.symbol))?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<DelOrderResponse>() {
                override fun onStart() {
                    super.onStart()
                    isRequesting = true
                    view?.showLoading()
                }

                override fun onError(e: Throwable) {
                    isRequesting = false
                    val errView = view ?: return

                    errView.hideLoading()
                    NetworkErrorHandler.handleError(errView, e)
                }

                override fun onSuccess(response: DelOrderResponse?) {
                    isRequesting = false

                    val errView = view ?: return
                    errView.hideLoading()
                    // The response body is not read: success alone removes the order from the
                    // view, and then showEmpty is called.
                    errView.removeOrder(openOrder)

                    errView.showEmpty()
                }
            })?.also {
                addDisposable(it)
            }
    }

    private fun sendCancelAllRequest(symbol: String) {
        // The type is fixed to "ALL" for every cancel-all request; on success, removeAllOrder
        // drops this symbol's orders from the view.
        OrderApi.deleteAllOrders(symbol = symbol, type = "ALL")
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<DelOrderResponse>() {
                override fun onStart() {
                    super.onStart()
                    isRequesting = true
                    view?.showLoading()
                }

                override fun onError(e: Throwable) {
                    isRequesting = false
                    val errView = view ?: return

                    errView.hideLoading()

                    NetworkErrorHandler.handleError(errView, e)
                }

                override fun onSuccess(response: DelOrderResponse?) {
                    isRequesting = false

                    val errView = view ?: return
                    errView.hideLoading()
                    errView.removeAllOrder(symbol)
                    errView.showEmpty()
                }
            })?.also {
                addDisposable(it)
            }
    }
}
