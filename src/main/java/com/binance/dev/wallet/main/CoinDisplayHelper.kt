/*
 * Formats coin rows for both adapters: amount text and visibility, logo loading, and the name and
 * code labels. bindAmounts turns comma decimals into dots and empty or zero amounts into "0". It
 * then picks either a crypto total with a USD line or a USD-only total. When hideBalance is set,
 * the total view shows a placeholder string instead and the USD view is hidden.
 */
package com.binance.dev.wallet.main

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.wallet.R
import com.binance.imageloader.ImageLoaderOptions
import com.binance.imageloader.loadUrl
import java.util.Locale

class CoinDisplayHelper(private val context: Context) {

    /**
     * Set by CoinListAdapter.setItems before rebinding; when true the total shows the hide_balance
     * string and the USD view is gone.
     */
    var hideBalance: Boolean = false


    @SuppressLint("SetTextI18n")
    fun bindAmounts(
        totalView: TextView? = null,
        usdView: TextView? = null,
        assetCode: String = "",
        totalAmount: String = "",
        usdAmount: String = "",
        usdOnly: Boolean = false,
        digits: Int? = null,
    ) {
        if (hideBalance) {
            totalView?.apply { visibility = View.VISIBLE }
            usdView?.apply { visibility = View.GONE }
            totalView?.text = context.getString(R.string.hide_balance)
        } else {
            totalView?.apply { visibility = View.VISIBLE }
            usdView?.apply { visibility = View.VISIBLE }
            // An explicit digits value wins; otherwise the code "USD" gets 2 digits and any other
            // code gets 8.
            val digit = digits ?: if (assetCode == "USD") 2 else 8
            val formattedTotal = totalAmount.let {
                if (it.contains(",")) it.replace(",", ".") else it
            }.let {
                if (it.isNotEmpty() && it.toDoubleOrZero() != 0.0)
                    FormatUtils.instance.formatString(it, digit)
                else "0"
            }

            val formattedUsd = usdAmount.let {
                if (it.contains(",")) it.replace(",", ".") else it
            }.let {
                if (it.isNotEmpty() && it.toDoubleOrZero() != 0.0)
                    FormatUtils.instance.formatString(it, 2)
                else "0"
            }

            // Legal money shows only the USD figure, in the total view: "1234,5" becomes "1234.5",
            // is formatted with 2 digits and prefixed with $.
            if (usdOnly) {
                usdView?.apply { visibility = View.GONE }
                totalView?.text = "$${formattedUsd}"
            } else {
                totalView?.text = FormatUtils.instance.stripTrailingZerosFormatted(formattedTotal)
                // A USD amount that was empty or parsed to zero is "0" here, which hides the USD
                // line instead of showing "$0".
                if (formattedUsd != "0") {
                    usdView?.apply {
                        visibility = View.VISIBLE
                        text = "$${formattedUsd}"
                    }
                } else {
                    usdView?.apply { visibility = View.GONE }
                }
            }
        }
    }

    fun loadLogo(view: ImageView?, url: String?) {
        // The same 100 size is used for the placeholder and the loaded image; a null url is passed
        // on as an empty string.
        val imageSize = ImageLoaderOptions.ImageSize(100F, 100F, 100F, 100F)
        view.loadUrl(
            url = url.orEmpty(),
            options = ImageLoaderOptions(
                placeholder = ImageLoaderOptions.ImagePlaceholder(
                    resId = R.drawable.ic_place_holde_black,
                    imageSize = imageSize
                ),
                imageSize = imageSize,
            )
        )
    }

    fun bindFundName(fundName: TextView?, fundCode: TextView?, name: String, code: String) {
        fundName?.text = context.resources.getString(R.string.format_brackets, name)
        // Locale.US keeps upper-casing independent of the device locale, so letters such as i are
        // not changed by locale-specific case rules.
        fundCode?.text = code.uppercase(Locale.US)
    }

}
