/*
 * Implements the trade navigation service. It returns the trade screen intent and the fragment
 * classes for the home and spot views, and starts the order detail screen with the order passed as
 * intent extras. subscribeProgress fetches the main account's open orders, applies the schedulers
 * from applySchedulers, and feeds the result to a private observer that turns it into a count or
 * an error.
 */
package com.binance.trade.internal.service

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.trade.api.TradeNavigator as TradeService
import com.binance.trade.internal.activity.OrderDetailActivity
import com.binance.trade.internal.activity.TradeActivity
import com.binance.trade.internal.fragment.OrdersFragment
import com.binance.trade.internal.fragment.openorder.OpenOrdersFragment
import com.binance.trade.internal.orderapi.OrderApi
import com.binance.trade.internal.repository.pojo.TradeOrder
import io.reactivex.disposables.Disposable

class TradeNavigator : TradeService {

    override fun getTradeIntent(activity: Activity): Intent {
        return Intent(activity, TradeActivity::class.java)
    }

    override fun openTrade(
        activity: Activity,
        orderId: String,
        symbol: String,
        isOpenOrder: Boolean,
        orderJson: String?
    ) {
        val intent = Intent(activity, OrderDetailActivity::class.java)
        intent.putExtra("bundle_id", orderId)
        intent.putExtra("bundle_symbol", symbol)
        // The account type is fixed to MAIN whatever the arguments are, and a null orderJson is
        // stored as a null extra.
        intent.putExtra("accountType", "MAIN")
        intent.putExtra("bundle_is_open_order", isOpenOrder)
        intent.putExtra("bundle_order", orderJson)
        activity.startActivity(intent)
    }

    override fun getHomeFragmentClass(): Class<out Fragment?> {
        return OpenOrdersFragment::class.java
    }

    // Loads the open orders of the main account and reports their count (or the error) to the callback.
    override fun subscribeProgress(callback: (Int?, Throwable?) -> Unit): Disposable? {
        // If the chain yields null, the safe call skips subscribing and the caller gets a null
        // Disposable.
        return OrderApi.getOpenOrdersByAccount("", "MAIN")
            .applySchedulers()
            ?.subscribeWith(OpenOrderCountCallback(callback))
    }

    override fun getSpotFragmentClass(): Class<out Fragment?> {
        return OrdersFragment::class.java
    }

    private class OpenOrderCountCallback(private val callback: (Int?, Throwable?) -> Unit) :
        BaseObserver<List<TradeOrder>>() {

        override fun onSuccess(orders: List<TradeOrder>?) {
            // A null list counts as zero orders, so success always reports a count with a null
            // error.
            val list = orders ?: emptyList()
            callback(list.size, null)
        }

        override fun onError(e: Throwable) {
            // On failure the count is null, so each call carries exactly one non-null argument.
            callback(null, e)
        }
    }
}
