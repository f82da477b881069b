/*
 * Groups contract types for the trade screens; the confirm-trade presenter declares the two
 * actions a confirm screen asks of it: executing a quoted trade and loading payment-authorization
 * text.
 */
package com.binance.ocbs.activity

import com.binance.ocbs.activity.presenter.BaseTradePresenter
import java.math.BigDecimal

class OcbsContract {

    /**
     * Subclasses are bound to ConfirmTradeView through BaseTradePresenter.
     */
    abstract class ConfirmTradePresenter: BaseTradePresenter<ConfirmTradeView>() {
        /**
         * 执行交易
         */
        abstract fun executeTrade(
            quoteId: String,
            mode: String,
            addrId: String?,
            purchaseTypeId: String? = null,
            fingerPrint: String = ""
        )

        /**
         * Loads the payment-authorization text (the recurring-buy protocol parameters)
         */
        abstract fun loadPaymentAuthorization(
            amount: BigDecimal,
            purchaseTypeId: String,
            externalBankName: String,
            bankAccountNumber: String,
            asset: String
        )

    }
}
