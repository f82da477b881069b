/*
 * Fills a coin summary card from the first currency-info record fetched for a coin. loadInfo
 * starts the fetch on the caller's scope. When the result is non-empty, it shows the card and
 * hands the coin and that record to the private binders. The binders write the logo, names, rank,
 * supply figures and issue data into views looked up once in the constructor. Numeric and date
 * rows fall back to "--" when blank or when formatting throws, so one bad field does not stop the
 * rows after it from being filled.
 */
package com.binance.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.binance.dev.base.net.HttpConfigProvider
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.NumberFormatter
import com.binance.dev.base.util.NumericUtils
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.widgets.LeftTitleRightContentView
import com.binance.imageloader.ImageLoaderOptions
import com.binance.imageloader.loadUrl
import com.binance.launcher.sdk.pojo.Coin
import com.binance.market.R
import com.binance.market.repository.MarketRepository
import com.binance.market.sdk.pojo.InfoCurrency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CryptoInfoView : LinearLayout {

    /**
     * Rows of the card, each a title/value pair; the binders only ever write their value through
     * setValueTip.
     */
    private var rankView: LeftTitleRightContentView? = null
    private var marketCapView: LeftTitleRightContentView? = null
    private var circulationSupplyView: LeftTitleRightContentView? = null
    private var maxSupplyView: LeftTitleRightContentView? = null
    private var totalSupplyView: LeftTitleRightContentView? = null
    private var issueDateView: LeftTitleRightContentView? = null
    private var issuePriceView: LeftTitleRightContentView? = null

    private var logoImage: ImageView? = null

    private var coinNameText: TextView? = null
    private var coinAbbText: TextView? = null


    /**
     * The only constructor takes an AttributeSet, so the view is built from XML. The layout is
     * attached to this view itself, and an id missing from it leaves its field null, so the safe
     * calls below skip that view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_crypto_info, this, true)

        rankView = findViewById(R.id.rankView)
        marketCapView = findViewById(R.id.marketCapView)
        circulationSupplyView = findViewById(R.id.circulationSupplyView)
        maxSupplyView = findViewById(R.id.maxSupplyView)
        totalSupplyView = findViewById(R.id.totalSupplyView)
        issueDateView = findViewById(R.id.issueDateView)
        issuePriceView = findViewById(R.id.issuePriceView)

        logoImage = findViewById(R.id.imageLogo)
        coinNameText = findViewById(R.id.tvCoinName)
        coinAbbText = findViewById(R.id.tvCoinAbb)

    }

    /**
     * Blank or null input shows "--". Otherwise the text is turned into a double through
     * NumericUtils and formatted by NumberFormatter, and an exception from either step also shows
     * "--".
     */
    private fun formatAndSetValue(view: LeftTitleRightContentView?, value: String?) {
        if (value.isNullOrBlank())
            view?.setValueTip("--")
        else
            try {
                view?.setValueTip(NumberFormatter.format(NumericUtils.instance.toDoubleOrZero(value)))
            } catch (e: Exception) {
                view?.setValueTip("--")
            }
    }

    /**
     * Null or empty text hides the view instead of leaving an empty gap; a whitespace-only string
     * is still shown because only emptiness is checked.
     */
    private fun setTextOrHide(tv: TextView?, info: String?) {
        if (info.isNullOrEmpty()) tv?.visibility = View.GONE
        else {
            tv?.visibility = View.VISIBLE
            tv?.text = info
        }
    }

    private fun loadLogo(logo: String?) {
        // The same size object is given to both the placeholder and the loaded image.
        val size = ImageLoaderOptions.ImageSize(100f, 100f, 100f, 100f)
        val options = ImageLoaderOptions(
            ImageLoaderOptions.ImagePlaceholder(R.drawable.ic_place_holde_black, size),
            imageSize = size
        )
        logoImage.loadUrl(logo ?: "", options)
    }

    private fun setCoinNames(coinName: String?, coinNameAbb: String?) {
        setTextOrHide(coinNameText, coinName)
        setTextOrHide(coinAbbText, coinNameAbb)
    }

    private fun updateInfo(info: InfoCurrency) {
        // Rank is not parsed as a number and only gets a "NO." prefix, e.g. "5" becomes "NO.5".
        if (info.rank.isNullOrBlank()) rankView?.setValueTip("--")
        else rankView?.setValueTip("NO." + info.rank)
        formatAndSetValue(circulationSupplyView, info.circulatingSupply)
        formatAndSetValue(marketCapView, info.marketCap)
        formatAndSetValue(maxSupplyView, info.maxSupply)
        formatAndSetValue(totalSupplyView, info.totalSupply)

        // Date and price sit in separate try blocks, so a failing date format does not stop the
        // price row from being filled.
        try {
            if (info.issueDate.isNullOrBlank()) issueDateView?.setValueTip("--")
            else issueDateView?.setValueTip(TimeUtil.instance.formatWithPattern(info.issueDate, "yyyy-MM-dd"))
        } catch (e: Exception) {
            issueDateView?.setValueTip("--")
        }

        // The issue price is only shown when an issue date is known
        try {
            // The price is prefixed with "$" after trailing zeros are stripped, and any exception
            // shows "--".
            if (info.issueDate.isNullOrBlank()) issuePriceView?.setValueTip("--")
            else issuePriceView?.setValueTip("$" + FormatUtils.instance.stripTrailingZerosFormatted(info.issuePriceUsd))
        } catch (e: Exception) {
            issuePriceView?.setValueTip("--")
        }
    }

    /**
     * The view is updated inside the launched coroutine, so the given scope must run on a thread
     * that may touch views.
     */
    fun loadInfo(currentCoin: Coin, scope: CoroutineScope) {
        scope.launch {
            val list = try {
                MarketRepository.getCurrencyInfo(currentCoin.assetName ?: "", HttpConfigProvider.getLanguageCode())
            } catch (e: Throwable) {
                // A failed request returns without touching the view, so it keeps the visibility
                // and values it had before.
                return@launch
            }
            try {
                when {
                    // No record hides the whole card; with records, only the first is shown and
                    // the rest are ignored.
                    list.isNullOrEmpty() -> this@CryptoInfoView.visibility = View.GONE
                    else -> {
                        this@CryptoInfoView.visibility = View.VISIBLE
                        // Logo and names come from the Coin passed in, not from the fetched
                        // record.
                        loadLogo(currentCoin.fullLogoUrl)
                        setCoinNames(currentCoin.assetName, currentCoin.assetCode)
                        updateInfo(list.first())
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }
}
