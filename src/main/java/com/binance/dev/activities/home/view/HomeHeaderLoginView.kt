/*
 * Header with a login button whose click hands the context to LoginStateHelper.setSdkEnabled. The
 * view keeps no state and has no bind method.
 */
package com.binance.dev.activities.home.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.binance.dev.R
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.base.util.loginstate.LoginStateHelper

class HomeHeaderLoginView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        // Padding matches the buy and add-payment headers: 16 dp at the sides, 32 dp at the top
        // and 20 dp at the bottom.
        setPadding(
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 32f),
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 20f)
        )
        LayoutInflater.from(context).inflate(R.layout.view_home_header_login, this)
        val loginButton = findViewById<View>(R.id.tv_login)
        // The click's whole effect lies in setSdkEnabled.
        loginButton.subscribeClickAction {
            LoginStateHelper.setSdkEnabled(context)
        }
    }
}
