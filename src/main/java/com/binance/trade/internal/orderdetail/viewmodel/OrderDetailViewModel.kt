/*
 * Loads the fills of one order and the order itself through OrderApi and publishes the results as
 * LiveData for the screen. Each load builds an observable, applies schedulers, subscribes an
 * anonymous BaseObserver, and writes the outcome into detailsState or order. detailsState also
 * guards against overlapping detail loads, while order receives the first order of a returned
 * list.
 */
package com.binance.trade.internal.orderdetail.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.trade.internal.orderapi.OrderApi
import com.binance.trade.internal.orderdetail.OrderDetailsViewState
import com.binance.trade.internal.repository.pojo.TradeDetail
import com.binance.trade.internal.repository.pojo.TradeOrder
import io.reactivex.disposables.CompositeDisposable

class OrderDetailViewModel : BaseViewModel() {
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private val detailsState = MutableLiveData<OrderDetailsViewState>()
    private val order = MutableLiveData<TradeOrder>()

    /**
     * Returns the MutableLiveData itself, so callers and the observers below can both write to it.
     */
    fun getOrder() = order
    /**
     * Read-only view; detailsState is private, so only this class writes detail states.
     */
    fun getDetailsState(): LiveData<OrderDetailsViewState> = detailsState
    fun loadTradeDetails(
        accountType: String,
        userId: String,
        orderId: String,
        symbol: String,
        endTime: String,
    ) {
        // Drops the call while an earlier load is still marked as loading; a null state counts as
        // idle.
        val loading = detailsState.value?.loading ?: false
        if (loading) {
            return
        }

        // Marking loading before the request makes calls made in the meantime return early, and
        // the new object clears any old data or error. The API receives orderId before symbol and
        // userId after them, unlike this method's own parameter order, with "0" between userId and
        // endTime.
        detailsState.value = OrderDetailsViewState(
            loading = true
        )

        (
            OrderApi.getUserTradeDetails(
                accountType,
                orderId,
                symbol,
                userId,
                "0",
                endTime
            )
        ).applySchedulers()?.also {
            val observer = object : BaseObserver<List<TradeDetail>>() {
                override fun onSuccess(body: List<TradeDetail>?) {
                    onDetailsLoaded(body)
                }

                override fun onFailure(e: Throwable) {
                    postError(e)
                    // Replacing the state also ends loading, so a later call can retry.
                    detailsState.value = OrderDetailsViewState(error = e)
                }

                private fun onDetailsLoaded(body: List<TradeDetail>?) {
                    // Success sets loading back to false and stores the body as given, which may
                    // be null.
                    detailsState.value = OrderDetailsViewState(
                        tradeDetailsData = body
                    )
                }
            }
            it.subscribeWith(observer)
            // Runs only after subscribing, and only when applySchedulers returned an observable.
            observer.autoDispose()
        }
    }

    /**
     * Fetches open orders for the id and symbol and publishes the first one; a failure only
     * reports the error and leaves order as it was.
     */
    fun loadOrder(id: String, symbol: String) {
        (
            OrderApi.getOpenOrders(
                id,
                symbol
            )
        ).applySchedulers()?.also {
            val observer = object : BaseObserver<List<TradeOrder>>() {
                override fun onSuccess(body: List<TradeOrder>?) {
                    onOrderLoaded(body)
                }

                override fun onFailure(e: Throwable) {
                    postError(e)
                }

                private fun onOrderLoaded(list: List<TradeOrder>?) {
                    // An empty or null list publishes nothing, so observers keep the previous
                    // order; with two results only the first is published.
                    list.orEmpty().takeIf { it.isNotEmpty() }?.also {
                        getOrder().value = list?.get(0) ?: TradeOrder()
                    }
                }
            }
            it.subscribeWith(observer)
            observer.autoDispose()
        }
    }

    /**
     * Same flow as loadOrder, but through getTradeOrders with "MAIN" as the third argument.
     */
    fun loadMainOrder(id: String, symbol: String) {
        (
            OrderApi.getTradeOrders(
                id,
                symbol,
                "MAIN"
            )
        ).applySchedulers()?.also {
            val observer = object : BaseObserver<List<TradeOrder>>() {
                override fun onSuccess(body: List<TradeOrder>?) {
                    onOrderLoaded(body)
                }

                override fun onFailure(e: Throwable) {
                    postError(e)
                    // Unlike loadOrder, a failure publishes an empty TradeOrder, so observers
                    // still receive a value.
                    getOrder().value = TradeOrder()
                }

                private fun onOrderLoaded(list: List<TradeOrder>?) {
                    list.orEmpty().takeIf { it.isNotEmpty() }?.also {
                        getOrder().value = list?.get(0) ?: TradeOrder()
                    }
                }
            }
            it.subscribeWith(observer)
            observer.autoDispose()
        }
    }
}
