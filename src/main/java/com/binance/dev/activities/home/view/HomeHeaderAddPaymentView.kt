/*
 * Header with a button to add a payment card. The click runs a KYC check and, only if it passes,
 * opens the card screen from PaymentNavigator. Both services are fetched from ServiceLocator at
 * click time.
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
import com.binance.dev.kyc.api.KycApiService
import com.binance.payment.api.PaymentNavigator
import com.binance.us.hydrogen.utils.ActivityUtils
import module.core.service.api.ServiceLocator

class HomeHeaderAddPaymentView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 32f),
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 20f)
        )
        LayoutInflater.from(context).inflate(R.layout.view_home_header_add_payment, this)
        findViewById<View>(R.id.tv_add_payment).subscribeClickAction {
            // The KYC check needs a BaseAppActivity for its supportFragmentManager. In any other
            // context the click does nothing.
            if (context is BaseAppActivity) {
                val loader = ServiceLocator
                val activity = context
                // A false result ends the click here, so the card screen opens only after
                // tryAuthKycFiat returns true.
                if (!loader.getService(KycApiService::class.java).tryAuthKycFiat(true, activity.supportFragmentManager, activity)) {
                    return@subscribeClickAction
                }
                ActivityUtils.startIntent(activity, loader.getService(PaymentNavigator::class.java).createCardIntent(activity))
            }
        }
    }
}
