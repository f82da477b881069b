/*
 * Bottom sheet that lists the recurring-buy periods passed in its arguments, one tappable text row
 * each, with thin dividers between rows. A tap goes through PeriodClickListener, which reports the
 * period's typeOrder to listener and closes the sheet. The caller sets listener; if it stays null,
 * taps only close the sheet.
 */
package com.binance.dev.wallet.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import com.binance.dev.wallet.R
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean

class WalletRecBuyPeriodsDialog : BaseBottomSheetDialog() {
  private var layoutId = R.layout.rec_buy_periods_dialog
  /**
   * Lazy, so resources and context are read only when the first divider is built, after the
   * fragment is attached.
   */
  private val dividerHeight by lazy { resources.getDimensionPixelOffset(R.dimen.dp_1) }
  private val dividerColor by lazy { ContextCompat.getColor(requireContext(), R.color.grey_600) }
  var listener: PeriodSelectedListener? = null
  override fun getLayoutResId(): Int = layoutId
  private fun createDivider(): View {
    return View(requireContext()).apply {
      layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
      setBackgroundColor(dividerColor)
    }
  }

  @SuppressLint("InflateParams")
  override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
    // If the list or the container is missing, no rows are added and the sheet shows only its
    // static layout.
    arguments?.getParcelableArrayList<RecurringTypeBean>("DIALOG_REC_PERIODS_ARG")?.let { list ->
      rootView.findViewById<LinearLayout>(R.id.periods_container)?.apply {
        list.forEachIndexed { index, period ->
          val textView =
            View.inflate(requireContext(), R.layout.reccuring_buy_period_item, null) as TextView
          textView.text = period.purchaseTypeName
          textView.setOnClickListener(PeriodClickListener(period, this, list, this@WalletRecBuyPeriodsDialog, rootView))
          addView(textView)
          // Adds dividers only between rows. For three periods the order is row, divider, row,
          // divider, row.
          if (list.lastIndex != index)
            addView(createDivider())
        }
      }
    }
    super.onViewCreated(rootView, savedInstanceState)
  }

  /**
   * Receives the chosen period's typeOrder, not its position in the list.
   */
  interface PeriodSelectedListener {
    fun onPeriodSelected(period: Int)
  }
}
