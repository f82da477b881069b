/*
 * Declares the open-orders presenter contract: a BaseTypedPresenter typed to OpenOrderView, with
 * abstract load, cancel-one and cancel-all operations that each take an account type.
 */
package com.binance.trade.internal.fragment.openorder

import com.binance.dev.base.baseext.BaseTypedPresenter
import com.binance.trade.internal.repository.pojo.TradeOrder

class OpenOrdersContract {
    abstract class Presenter : BaseTypedPresenter<OpenOrderView>() {

        abstract fun cancelAllOrders(symbol: String, accountType: String)

        abstract fun cancelOrder(openOrder: TradeOrder, accountType: String)

        abstract fun loadOpenOrders(accountType: String, isShowLoadingDialog: Boolean)
    }
}
