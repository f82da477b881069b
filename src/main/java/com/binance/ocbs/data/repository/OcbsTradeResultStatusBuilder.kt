package com.binance.ocbs.data.repository

import android.content.Context
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.data.repository.pojo.PurchaseResultState
import com.binance.ocbs.data.repository.pojo.TradeResultState
import com.binance.ocbs.data.repository.pojo.TitledItem

/**
 * Utility for building [TitledItem] items based on trade results.
 *
 * @property context Context the builder was created with.
 * @property tradeDirection Trade direction (0 for a purchase), passed on to the non-recurring result states.
 * @property status Status of the trade.
 * @property fiatAmount Fiat amount of the trade, shown as the reference; can be null.
 * @property cryptoAmount Crypto amount of the trade, can be null.
 * @property cryptoCurrency Crypto currency being traded, can be null.
 * @property recurringInfo Details about recurring trading, can be null.
 */
class OcbsTradeResultStatusBuilder(
        private val context: Context,
        private var tradeDirection: Int,
        private var status: String?,
        private var fiatAmount: String?,
        private var cryptoAmount: String?,
        private var cryptoCurrency: String?,
        private val recurringInfo: RecurringTypeBean?
) {
    /**
     * Builds a [TitledItem] based on the packaged conditions.
     *
     * @param jumpOrderHistory Callback to jump to order history if needed.
     * @return Appropriate [TitledItem] based on the trade's outcome.
     */
    fun build(jumpOrderHistory: (orderId:String) -> Unit): TitledItem {
        // A trade counts as recurring only when recurringInfo is present and its flag equals "1".
        // A missing bean or any other flag value gives the one-time result states.
        val isRecurringTrade = recurringInfo != null && recurringInfo.recurringBuyFlag == "1"
        return when (status) {
            "SUCCESS" -> if (!isRecurringTrade) {
                // A SUCCESS status needs cryptoAmount and cryptoCurrency to be non-null. If either is null, the
                // !! throws NullPointerException instead of building a state.
                TradeResultState.Success(
                        reference = fiatAmount,
                        side = tradeDirection,
                        cryptoAmount = cryptoAmount!!,
                        cryptoCurrency = cryptoCurrency!!
                )
            } else {
                // recurringInfo!! cannot fail here because isRecurringTrade already proved it
                // non-null.
                PurchaseResultState.SuccessState(
                        referenceId = fiatAmount,
                        cryptoAmount = cryptoAmount!!,
                        recurringTypeBean = recurringInfo!!,
                        cryptoCurrency = cryptoCurrency!!,
                        onJumpOrderHistory = { jumpOrderHistory(cryptoCurrency!!) }
                )
            }

            "IN_PROGRESS" -> if (!isRecurringTrade) {
                // Non-recurring states carry tradeDirection as their prompt value.
                TradeResultState.InProgress(side = tradeDirection)
            } else {
                PurchaseResultState.InProgressState(
                        coin = cryptoCurrency!!,
                        recurringTypeBean = recurringInfo!!,
                        onJumpOrderHistory = { jumpOrderHistory(cryptoCurrency!!) }
                )
            }

            "OCBS_PAYMENT_RE_AUTH_REQUIRED" -> {
                // Re-auth gives the same state whether or not the trade is recurring.
                TradeResultState.ReAuthRequired()
            }
            else -> if (!isRecurringTrade) {
                // Any unrecognised status, including null, falls through to a failed state.
                TradeResultState.Failed(side = tradeDirection)
            } else {
                PurchaseResultState.FailedState()
            }
        }
    }
}
