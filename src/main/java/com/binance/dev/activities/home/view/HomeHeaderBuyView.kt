/*
 * Header with a buy button. When clicked from a BaseAppActivity, it asks the TradeJumper service
 * to open the simple trade screen.
 */
package com.binance.dev.activities.home.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.ocbs.api.TradeJumper
import module.core.service.api.ServiceLocator

class HomeHeaderBuyView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        // Uses the same 16/32/16/20 dp padding as the login and add-payment headers.
        setPadding(
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 32f),
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 20f)
        )
        LayoutInflater.from(context).inflate(R.layout.view_home_header_buy, this)
        findViewById<View>(R.id.tv_buy).subscribeClickAction {
            // Clicks are ignored if the view sits in any context other than BaseAppActivity.
            if (context is BaseAppActivity) {
                val loader = ServiceLocator
                val activity = context
                // The service is looked up on each click rather than held by the view.
                loader.getService(TradeJumper::class.java).jumpToTradeSimple(activity, true)
            }
        }
    }
}
