/*
 * Bottom sheet for choosing how one coin category is sorted, either A to Z or by USD value. show()
 * stores the category under "bundle_data". onViewCreated binds the four views, and then
 * onActivityCreated, which the fragment lifecycle calls afterwards, reads the category, checks the
 * current order and wires the two rows. A tap stores the new order in WalletViewModel and closes
 * the sheet. The view model belongs to the parent fragment, so the parent sees the change.
 */
package com.binance.dev.wallet.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.WalletCoinViewItem
import com.binance.dev.wallet.viewmodel.WalletViewModel

class WalletSortBottomSheetDialog : BaseBottomSheetDialog() {
  private var layoutId = R.layout.sort_layout
  
  /**
   * Scoped to the parent fragment, so this sheet must be shown from inside a fragment. Otherwise
   * requireParentFragment throws when the view model is first used.
   */
  private val walletViewModel: WalletViewModel by viewModels(ownerProducer = { requireParentFragment() })
  
  /**
   * lateinit views are set in onViewCreated. Reading them before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var azSort: View
  private lateinit var azSortCheck: ImageView
  private lateinit var valueSort: View
  private lateinit var usdSortCheck: ImageView

  override fun getLayoutResId(): Int = layoutId
  
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The cast is to a non-null type, so the sheet must be created through show(). A missing
    // argument makes this cast throw.
    val type = arguments?.getSerializable("bundle_data") as WalletCoinViewItem.CoinCategoryViewItem.CoinsCategory
    
    walletViewModel.getSortOrder(type).let {
      // Both checks are cleared first, so at most one is shown. Any order other than these two
      // leaves both empty.
      usdSortCheck.setImageDrawable(null)
      azSortCheck.setImageDrawable(null)
      when (it) {
        WalletCoinViewItem.CoinCategoryViewItem.SortOrder.USD_VALUE -> usdSortCheck.setImageDrawable(
          ContextCompat.getDrawable(requireContext(), R.drawable.ic_check)
        )
        WalletCoinViewItem.CoinCategoryViewItem.SortOrder.A_Z -> azSortCheck.setImageDrawable(
          ContextCompat.getDrawable(requireContext(), R.drawable.ic_check)
        )
        else -> {}
      }
    }

    azSort.setOnClickListener { 
      walletViewModel.setSortOrder(type, WalletCoinViewItem.CoinCategoryViewItem.SortOrder.A_Z)
      dismiss()
    }

    valueSort.setOnClickListener {
      walletViewModel.setSortOrder(type, WalletCoinViewItem.CoinCategoryViewItem.SortOrder.USD_VALUE)
      dismiss()
    }
  }


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    azSortCheck = view.findViewById(R.id.az_sort_check)
    usdSortCheck = view.findViewById(R.id.usd_sort_check)
    azSort = view.findViewById(R.id.az_sort)
    valueSort = view.findViewById(R.id.value_sort)
  }

  companion object {
    /**
     * Builds a fresh sheet each call and packs the category into its arguments. The category then
     * survives the fragment being recreated.
     */
    fun show(
      manager: FragmentManager,
      type: WalletCoinViewItem.CoinCategoryViewItem.CoinsCategory
    ) {
      val dialog = WalletSortBottomSheetDialog()
      dialog.arguments = Bundle().apply { putSerializable("bundle_data", type) }
      dialog.show(
        manager, "SortBottomSheetDialogTag"
      )
    }
  }

}
