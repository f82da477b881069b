/*
 * Bottom sheet that offers a buy choice and a sell choice. Each choice runs the callback passed in
 * or, when that callback is absent, opens TradeJumper's simple trade screen, with true for buy and
 * false for sell. The sheet then closes. An optional crypto name argument puts the asset into the
 * titles and descriptions.
 */
package com.binance.dev.wallet.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import module.core.service.api.ServiceLocator
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import com.binance.dev.wallet.R
import com.binance.ocbs.api.TradeJumper

class WalletInstantTradeBottomDialog(
  private val sellAction: (() -> Unit)? = null,
  private val buyAction: (() -> Unit)? = null
) : BaseBottomSheetDialog() {
  private var layoutId = R.layout.instant_trade_variants
  /**
   * Looked up once, when the dialog is constructed, and used only for the fallback navigation.
   */
  private val tradeApi =
    ServiceLocator.getService(TradeJumper::class.java)

  override fun getLayoutResId(): Int = layoutId

  @SuppressLint("StringFormatInvalid")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val sell = view.findViewById<View>(R.id.sell)
    sell.setOnClickListener {
      // sellAction?.invoke() yields null only when sellAction is null, because a callback that
      // runs returns Unit. So the fallback runs only when no callback was given.
      sellAction?.invoke() ?: tradeApi.jumpToTradeSimple(requireActivity(), false)
      dismiss()
    }
    val buy = view.findViewById<View>(R.id.buy)
    buy.setOnClickListener {
      buyAction?.invoke() ?: tradeApi.jumpToTradeSimple(requireActivity(), true)
      dismiss()
    }
    // Without this argument, the layout's own texts stay. Safe calls skip any of the four views
    // the layout lacks.
    arguments?.getString("DIALOG_CRYPTO_NAME_ARG")?.let { asset ->
      val buyTitle = view.findViewById<TextView>(R.id.buy_title)
      buyTitle?.text = getString(R.string.buy_crypto_arg, asset)

      val buyDesc = view.findViewById<TextView>(R.id.buy_desc)
      buyDesc?.text = getString(R.string.buy_crypto_with_cash_arg, asset)

      val sellTitle = view.findViewById<TextView>(R.id.sell_title)
      sellTitle?.text = getString(R.string.sell_crypto_arg, asset)

      val sellDesc = view.findViewById<TextView>(R.id.sell_desc)
      sellDesc?.text = getString(R.string.sell_crypto_for_cash_arg, asset)
    }
  }

}
