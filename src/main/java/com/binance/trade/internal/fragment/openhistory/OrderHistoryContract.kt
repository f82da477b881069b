/*
 * Defines the presenter contract: a presenter bound to OpenHistoryView that fetches orders for a
 * user and a filter, either appending to or replacing the list.
 */
package com.binance.trade.internal.fragment.openhistory

import com.binance.dev.base.baseext.BaseTypedPresenter

object OrderHistoryContract {

    abstract class Presenter :
        BaseTypedPresenter<OpenHistoryView>() {
        abstract fun fetchOrders(
            accountType: String,
            userId: String,
            token: String,
            filter: OrderHistoryFilterModel,
            append: Boolean,
            isShowLoadingDialog: Boolean
        )

    }

}
