/*
 * Declares the presenter for the recurring purchase detail screen, which loads one recurring buy's
 * detail or cancels it.
 */
package com.binance.dev.wallet.recurring

import com.binance.dev.base.baseext.BaseTypedPresenter

interface RecurringBuyContract {

    abstract class Presenter : BaseTypedPresenter<RecurringPurchaseDetailView>() {

        abstract fun loadDetail(recurringBuyId: String)

        abstract fun cancelRecurringBuy(recurringBuyId: String)
    }
}
