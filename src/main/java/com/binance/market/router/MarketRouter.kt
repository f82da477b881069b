/*
 * Tells other modules which market screens to open: MarketFragment as the main fragment,
 * BookFragment as the secondary one, and an explicit Intent for MarketDetailActivity.
 */
package com.binance.market.router

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.binance.market.api.ModuleNavigator
import com.binance.market.fragment.MarketFragment
import com.binance.market.marketdetail.MarketDetailActivity
import com.binance.market.marketdetail.book.BookFragment

class MarketRouter : ModuleNavigator {

    override fun getFragmentClass(): Class<out Fragment> = MarketFragment::class.java

    /**
     * The Intent carries no extras; callers add any data the activity needs.
     */
    override fun createIntent(context: Context): Intent = Intent(context, MarketDetailActivity::class.java)

    override fun getSecondaryFragmentClass(): Class<out Fragment> = BookFragment::class.java
}
