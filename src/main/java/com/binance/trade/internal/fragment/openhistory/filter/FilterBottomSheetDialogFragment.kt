/*
 * Runs an order-history filter bottom sheet that swaps a filter page and a coin-selection page
 * inside one child container. newInstance stores the filter model in the arguments, and
 * onActivityCreated reads it back, wires the title bar and shows the filter page.
 * showSelectCoinPage stacks the coin page over the hidden filter page, and the title bar's back
 * action returns through showHistoryFilterPage. applyFilter passes the chosen model to the
 * registered listener and closes the sheet.
 */
package com.binance.trade.internal.fragment.openhistory.filter

import android.os.Bundle
import android.view.View
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.widgets.BottomDialogTitleBar
import com.binance.trade.internal.R
import com.binance.trade.internal.fragment.openhistory.OrderHistoryFilterModel

class FilterBottomSheetDialogFragment : BaseBottomSheetDialog() {

    private var filterModel: OrderHistoryFilterModel? = null
    private var historyFilterFragment: HistoryFilterFragment? = null
    private var titleBar: BottomDialogTitleBar? = null
    private var applyFilterListener: ((OrderHistoryFilterModel?) -> Unit)? = null

    companion object {
        fun newInstance(model: OrderHistoryFilterModel?): FilterBottomSheetDialogFragment {
            val bottomSheetDialogFragment = FilterBottomSheetDialogFragment()
            val bundle = Bundle()
            // The key must match the one read in onActivityCreated, or the sheet starts from a
            // default model.
            bundle.putParcelable("bundle_order_filter_condition", model)
            bottomSheetDialogFragment.arguments = bundle
            return bottomSheetDialogFragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.bottom_sheet_layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments
                ?.getParcelable<OrderHistoryFilterModel>("bundle_order_filter_condition")
                .run {
                    // A missing or null argument falls back to a fresh default model, so
                    // filterModel is non-null from here on.
                    filterModel = this ?: OrderHistoryFilterModel()
                }

        // titleBar is found in onViewCreated, which runs before this, so these listeners attach to
        // the real view.
        titleBar?.setOnCloseClickListener {
            onHidden()
        }
        titleBar?.clickToBack {
            showHistoryFilterPage()
        }
        showHistoryFilter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar =  view.findViewById(R.id.dialogTitleBar)
    }

    private fun showHistoryFilter() {
        titleBar?.setTitle(AppInfo.instance.getString2(R.string.order_filter))
        titleBar?.setCanBack(false)
        // This must run before showSelectCoinPage or showHistoryFilterPage, which both dereference
        // historyFilterFragment with !!.
        historyFilterFragment = HistoryFilterFragment.newInstance(filterModel)
        childFragmentManager
                .beginTransaction()
                .replace(R.id.historyBottomSheetDialogContainer, historyFilterFragment!!)
                .commitAllowingStateLoss()
    }

    fun applyFilter(filter: OrderHistoryFilterModel?) {
        applyFilterListener?.invoke(filter)
        dismiss()
    }

    fun showHistoryFilterPage() {
        titleBar?.setTitle(AppInfo.instance.getString2(R.string.order_filter))
        titleBar?.setCanBack(false)
        // The pop only happens when the coin page was added under this tag; otherwise only the
        // title bar is reset.
        if (childFragmentManager.findFragmentByTag("selectCoinFilterFragment") != null) {
            childFragmentManager.popBackStack()
            val transaction = childFragmentManager.beginTransaction()
            transaction.show(historyFilterFragment!!).commit()
        }
    }

    /**
     * Passing null clears the listener, so applyFilter then only dismisses.
     */
    fun setApplyFilterListener(applyFilterListener: ((OrderHistoryFilterModel?) -> Unit)?) {
        this.applyFilterListener = applyFilterListener
    }

    fun showSelectCoinPage() {
        titleBar?.setTitle(AppInfo.instance.getString2(R.string.select_coin))
        titleBar?.setCanBack(true)

        val selectCoinFilterFragment = SelectCoinFilterFragment()
        // addToBackStack lets popBackStack undo both the hide and the add, and the tag lets
        // showHistoryFilterPage detect this page.
        childFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right)
                .addToBackStack(null)
                .hide(historyFilterFragment!!).
                add(
                        R.id.historyBottomSheetDialogContainer,
                        selectCoinFilterFragment,
                        "selectCoinFilterFragment"
                )
                .commitAllowingStateLoss()
    }

}
