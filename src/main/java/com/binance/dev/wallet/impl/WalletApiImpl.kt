/*
 * Implements WalletNavigator for the wallet screens. It builds intents, returns the home fragment
 * class and shows the instant trade dialog. The intent methods only construct and return an
 * Intent, and the caller decides when to start it.
 */
package com.binance.dev.wallet.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.binance.dev.wallet.api.WalletNavigator
import com.binance.dev.wallet.balance.WalletDetailActivity
import com.binance.dev.wallet.choosecoin.ChooseFundsActivity
import com.binance.dev.wallet.dialog.WalletInstantTradeBottomDialog
import com.binance.dev.wallet.main.WalletFragment
import com.binance.dev.wallet.recurring.RecurringPurchaseActivity

class WalletApiImpl : WalletNavigator {

  override fun newSendIntent(context: Context): Intent = Intent(
    context,
    ChooseFundsActivity::class.java
  ).apply {
    // bundle_action tells launches of ChooseFundsActivity apart: 1 here and 2 in
    // newDepositIntent.
    putExtra("bundle_action", 1)
  }

  override fun newRecurringPurchaseIntent(context: Context): Intent = Intent(
    context,
    RecurringPurchaseActivity::class.java
  )

  override fun getHomeFragmentClass(): Class<out Fragment> = WalletFragment::class.java
  override fun showInstantTradeDialog(fragmentManager: FragmentManager) {
    val fragment = WalletInstantTradeBottomDialog()
    // The fixed tag lets the fragment manager find this dialog again once it is shown.
    fragment.show(fragmentManager, "WalletInstantTradeBottomDialogTag")
  }

  override fun newWalletDetailIntent(activity: Activity, cryptoCode: String): Intent = Intent(
    activity,
    WalletDetailActivity::class.java
  ).apply {
    // The selected coin reaches WalletDetailActivity as the "bundle_code" extra.
    putExtra("bundle_code", cryptoCode)
  }

  override fun newDepositIntent(context: Context): Intent = Intent(context,ChooseFundsActivity::class.java).apply {
    putExtra("bundle_action", 2)
  }
}
