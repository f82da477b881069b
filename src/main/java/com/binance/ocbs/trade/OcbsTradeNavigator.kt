package com.binance.ocbs.trade

import android.app.Activity
import android.content.Intent
import com.binance.ocbs.activity.OcbsSelectCoinActivity
import com.binance.ocbs.activity.OcbsTradeActivity
import com.binance.ocbs.api.TradeJumper
import com.binance.ocbs.api.data.repository.RecurringConfigRepository
import com.binance.ocbs.api.data.repository.UsOcbsSharedRepositoryCentral

/**
 * The OcbsTradeNavigator class is responsible for handling navigation related actions for the
 * OCBS trading process. It conforms to the [TradeJumper] interface.
 */
class OcbsTradeNavigator : TradeJumper {

    /**
     * Overrides the [recurringRepository] property from the [TradeJumper] interface.
     * Returns the shared repository provided by [UsOcbsSharedRepositoryCentral].
     */
    override fun getRecurringRepository(): RecurringConfigRepository =
        UsOcbsSharedRepositoryCentral.getOcbsRepository()

    /**
     * Overrides the [jumpToTrade] function from the [TradeJumper] interface.
     * This function constructs an intent for the trade process, putting in the necessary
     * extra details like direction of the trade, asset code, and recurring buy flag.
     * After that, it uses the activity to start the constructed intent.
     */
    override fun jumpToTrade(activity: Activity, isBuy: Boolean, coinCode: String, isRecurringBuy: Boolean) {
        // The period extra is never set on this path, so the trade screen receives only direction,
        // asset and the recurring flag.
        activity.startActivity(createTradeIntent(activity, isBuy, coinCode, isRecurringBuy))
    }

    /**
     * Overrides the [jumpToTradeByType] function from the [TradeJumper] interface.
     * Similar to [jumpToTrade], but always a recurring buy and with an additional extra detail:
     * recurring buy period type.
     */
    override fun jumpToTradeByType(activity: Activity, isBuy: Boolean, coinCode: String, periodType: Int) {
        // The recurring flag is forced to true whatever the caller intends, and the period extra
        // is added on top of the three common extras.
        activity.startActivity(createTradeIntent(activity, isBuy, coinCode, true).apply {
            putExtra("KEY_EXTRA_RECURRING_BUY_PERIOD", periodType)
        })
    }

    /**
     * Overrides the [jumpToTradeSimple] function from the [TradeJumper] interface.
     * This function opens the coin selection screen with the given trade direction.
     */
    override fun jumpToTradeSimple(activity: Activity, isBuy: Boolean) {
        Intent(activity, OcbsSelectCoinActivity::class.java).apply {
            // Direction is encoded as 0 for buy and 1 for sell under the same key that
            // createTradeIntent uses, so both screens must read it the same way.
            putExtra("KEY_EXTRA_TRADE_DIRECTION", if (isBuy) 0 else 1)
            // The activity is started inside apply, after the extra is set, so the extra is
            // present at launch.
            activity.startActivity(this)
        }
    }

    /**
     * Creates an intent for the tradeActivity with the provided parameters.
     *
     * @param activity The current activity context.
     * @param isBuy Determines if the trade direction is buying or selling.
     * @param coinCode The asset's code.
     * @param isRecurringBuy Determines if this is a recurring buy.
     * @return An [Intent] for the trade activity.
     */
    private fun createTradeIntent(
        activity: Activity,
        isBuy: Boolean,
        coinCode: String,
        isRecurringBuy: Boolean
    ): Intent {
        return Intent(activity, OcbsTradeActivity::class.java).apply {
            // This must keep the same 0/1 encoding as the coin selection intent, because both
            // screens read this key.
            putExtra("KEY_EXTRA_TRADE_DIRECTION", if (isBuy) 0 else 1)
            putExtra("KEY_EXTRA_TRADE_ASSET", coinCode)
            putExtra("KEY_EXTRA_TRADE_IS_RECURRING_BUY", isRecurringBuy)
        }
    }
}
