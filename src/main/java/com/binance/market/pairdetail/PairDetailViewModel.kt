/*
 * Holds the state of a trading-pair detail screen and exposes it through LiveData. setPair fixes
 * the symbol and derives the price and quantity scales. findPair and selectCoin pick the matching
 * pair and coin, ignoring case. The favourite flag is computed from the list given to
 * setFavourSymbols, and toggleFavour changes it through PortfolioHelper, whose success callback
 * writes the new status. updateTitle builds a two-color title from the selected pair's assets.
 */
package com.binance.market.pairdetail

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.launcher.api.LauncherApi
import com.binance.launcher.sdk.pojo.Coin
import com.binance.market.R
import com.binance.market.alert.AlertActivity
import com.binance.market.depth.pojo.DepthListData
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.pojo.MarketTradeHistory
import com.binance.market.sdk.util.PortfolioHelper
import com.binance.us.hydrogen.utils.ActivityUtils
import module.core.service.api.ServiceLocator
import java.util.Locale

class PairDetailViewModel: BaseViewModel() {
    /**
     * Written only by setPair and empty until then; findPair, the favourite check and openAlert
     * all read it.
     */
    var symbol: String = ""
        private set
    /**
     * Price and quantity scales stay at 8 and 4 until the first non-null pair passes through
     * setPair.
     */
    var priceScale = 8
        private set
    var quantityScale = 4
        private set

    val favourStatus = MutableLiveData<Boolean>()
    val selectedCoin = MutableLiveData<Coin>()
    val selectedPair = MutableLiveData<MarketPair>()
    val symbolTitle = MutableLiveData<CharSequence>()

    val depthData = MutableLiveData<DepthListData>()
    val tradeHistory = MutableLiveData<ArrayList<MarketTradeHistory>>()
    var interval = "1d"

    private var favourSymbols: List<String> = emptyList()
    /**
     * Only ADD and DELETE successes change favourStatus; errors and other types leave it as it
     * was.
     */
    private val favourListener = object : PortfolioHelper.Callback {
        override fun onStart() {

        }

        override fun onSuccess(type: PortfolioHelper.Type) {
            when (type) {
                PortfolioHelper.Type.ADD -> favourStatus.value = true
                PortfolioHelper.Type.DELETE -> favourStatus.value = false
                else -> {
                }
            }
        }

        override fun onError(e: Throwable) {
        }
    }

    private fun updateFavourStatus() {
        // The list lookup is an exact, case-sensitive match, and an empty symbol always gives
        // false.
        favourStatus.value = symbol.isNotEmpty() && favourSymbols.contains(symbol)
    }

    fun openAlert(context: Context) {
        val launcherApi = ServiceLocator.getService(LauncherApi::class.java)
        // The alert screen opens only when requireLogin returns true.
        if (launcherApi.requireLogin(context)) {
            val intent = Intent(context, AlertActivity::class.java)
            intent.putExtra("bundle_symbol", symbol)
            ActivityUtils.startIntent(context, intent)
        }
    }

    fun findPair(pairs: MutableList<MarketPair>?) {
        if (pairs.isNullOrEmpty()) {
            return
        }

        if (symbol.isNotEmpty()) {
            // The first pair whose symbol matches, ignoring case, wins. If none matches,
            // selectedPair keeps its old value, and symbol and the scales are never changed here.
            pairs.firstOrNull { !it.symbol.isNullOrEmpty() && it.symbol.equals(symbol, true) }?.let {
                selectedPair.value = it
            }
        }
    }

    fun selectCoin(list: List<Coin>) {
        // The match is on the selected pair's base asset, ignoring case; without a match
        // selectedCoin is left unchanged.
        list.firstOrNull { it.assetCode.equals(selectedPair.value?.baseAsset ?: "", true) }?.let {
            selectedCoin.value = it
        }
    }

    fun setPair(pair: MarketPair?) {
        if (pair == null) {
            return
        }

        selectedPair.value = pair
        symbol = pair.symbol ?: ""
        priceScale = FormatUtils.instance.getMagnitude(pair.tickSize)
        quantityScale = FormatUtils.instance.getMagnitude(pair.minTrade)
    }

    fun setFavourSymbols(symbols: ArrayList<String>?) {
        favourSymbols = symbols ?: emptyList()
        updateFavourStatus()
    }

    fun updateTitle() {
        val appInfo = AppInfo.instance
        val span = SpannableString(
            appInfo.getStringWithArgs(
                R.string.format_symbol,
                selectedPair.value?.baseAsset?.uppercase(Locale.US) ?: "",
                selectedPair.value?.quoteAsset?.uppercase(Locale.US) ?: ""
            )
        )
        // Grey starts at the base asset's length and runs to the end. If the formatted text begins
        // with a base asset of ABC, the first 3 characters keep the default color. With no pair
        // selected, the start is 0 and the whole text is grey.
        span.setSpan(
            ForegroundColorSpan(appInfo.getColor(R.color.grey_500)),
            selectedPair.value?.baseAsset?.length ?: "".length,
            span.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        symbolTitle.value = span
    }

    fun toggleFavour() {
        // An unset status counts as not favourite, so the first toggle adds the symbol.
        val isFavour = favourStatus.value ?: false
        if (isFavour) {
            PortfolioHelper.delete(symbol, favourListener)
        } else {
            PortfolioHelper.add(symbol, favourListener)
        }
    }
}
