/*
 * Declares the alert operations that a presenter bound to AlertView offers: loading alerts,
 * creating a price alert and deleting alerts by id.
 */
package com.binance.market.alert

import com.binance.dev.base.baseext.BaseTypedPresenter

class AlertContract {

    abstract class Presenter : BaseTypedPresenter<AlertView>() {
        abstract fun loadAlerts()
        abstract fun createAlert(
            baseAsset: String,
            lastPrice: String,
            price: String,
            quoteAsset: String
        )
        abstract fun deleteAlerts( idList: List<String>)
    }
}
