/*
 * Handles a tap on one recurring-period row by passing that period's typeOrder to the owning
 * dialog's listener and then closing the dialog.
 */
package com.binance.dev.wallet.dialog

import android.view.View
import android.widget.LinearLayout
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean

internal class PeriodClickListener(
  private val period: RecurringTypeBean,
  layoutContainer: LinearLayout,
  pList: java.util.ArrayList<RecurringTypeBean>,
  dialog: WalletRecBuyPeriodsDialog,
  rootView: View
) : View.OnClickListener {
  override fun onClick(view: View) {
    // With no listener set, the dialog still closes and no period is reported.
    firstDialog?.listener?.onPeriodSelected(period.typeOrder)
    firstDialog?.dismiss()
  }

  private val firstDialog = dialog
}
