/*
 * A bottom sheet that hosts two child screens in one container: the filter fragment and the
 * interval selector. onActivityCreated loads the starting condition from arguments into the view
 * model's filterModel and shows the filter fragment. showIntervalSelector hides that fragment and
 * pushes the selector onto the back stack, and returnToFilter pops the selector and shows the
 * filter again. applyFilter hands a non-null filter to the listener and closes the sheet. Both
 * switching methods use filterFragment!!, so they must run only after showFilterFragment has
 * created it.
 */
package com.binance.dev.wallet.balance.fragments

import android.os.Bundle
import android.view.View

import com.binance.dev.base.fragment.BaseBottomSheetDialogViewModelFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.widgets.BottomDialogTitleBar
import com.binance.dev.wallet.R
import com.binance.dev.wallet.balance.viewmodel.HistoryTransactionViewModel
import com.binance.dev.wallet.balance.model.HistoryTransactionFilterModel

class HistoryTransactionBottomFragment :
    BaseBottomSheetDialogViewModelFragment<HistoryTransactionViewModel>() {

    override fun getLayoutResId(): Int =
        R.layout.history_transaction_bottom_sheet_layout

    private lateinit var mListener: ListenerBuilder
    private var titleBar: BottomDialogTitleBar? = null

    /**
     * 필터 변경 리스너
     */
    fun buildListener(listenerBuilder: ListenerBuilder.() -> Unit) {
        mListener = ListenerBuilder().apply {
            listenerBuilder.invoke(this)
        }
    }

    class ListenerBuilder {
        internal var action: ((filter: HistoryTransactionFilterModel) -> Unit)? = null
            private set

        fun onFilterApplied(action: (filter: HistoryTransactionFilterModel) -> Unit) {
            this.action = action
        }
    }

    /**
     * 필터 프래그먼트
     */
    private var filterFragment: HistoryTransactionFilterFragment? = null

    /**
     * 인터벌 선택 fragment로 전환
     */
    fun showIntervalSelector() {
        titleBar?.setTitle(AppInfo.instance.getString2(R.string.deposit_select_type)) //種類を選択/ Select Type
        titleBar?.setCanBack(true)
        // The last two animations play when this entry is popped in returnToFilter. Hiding the
        // filter fragment, rather than replacing it, keeps its instance and state while the
        // selector is shown.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            .addToBackStack(null)
            .hide(filterFragment!!)
            .add(
                R.id.fragmentContainer,
                HistoryTransactionIntervalFragment(),
                "selectIntervalFragment"
            )
            .commitAllowingStateLoss()
    }

    /**
     * 인터벌 선택 후 돌아가기
     */
    fun returnToFilter() {
        titleBar?.setTitle(AppInfo.instance.getString2(R.string.deposit_transaction_filter))//トランザクション　フィルター
        titleBar?.setCanBack(false)
        // If the selector is not present, this does nothing, so a back click on the filter screen
        // leaves the fragments as they are.
        childFragmentManager.findFragmentByTag("selectIntervalFragment")?.let {
            // popBackStack is queued rather than run at once. The explicit show transaction makes
            // the filter fragment visible again.
            childFragmentManager.popBackStack()
            childFragmentManager.beginTransaction()
                .show(filterFragment!!)
                .commit()

        }
    }

    /**
     * 필터 변경
     */
    fun applyFilter(filter: HistoryTransactionFilterModel?) {
        if (this::mListener.isInitialized) {
            // A null filter returns from the method before dismiss, so the sheet stays open. With
            // no listener, or with no action set, the sheet is still dismissed.
            mListener.action?.invoke(filter ?: return)
        }
        dismiss()
    }

    /**
     * 필터 프래그먼트 refresh
     */
    fun refreshFilterFragment() {
        filterFragment?.refreshIfAttached()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Falls back to an empty model when arguments are missing or when newInstance was given
        // null.
        val transactionFilterCondition: HistoryTransactionFilterModel =
            (arguments
                ?.getParcelable("filterCondition")
                ?: HistoryTransactionFilterModel())

        // filterModel is a val, so the condition is passed to its replace and never reassigned.
        viewModel.filterModel.replace(transactionFilterCondition)

        titleBar?.setOnCloseClickListener {
            onHidden()
        }
        titleBar?.clickToBack {
            returnToFilter()
        }
        // This must run before showIntervalSelector or returnToFilter, because they dereference
        // filterFragment.
        showFilterFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before onActivityCreated, so the title and click setup there find
        // titleBar; until then the titleBar?. calls do nothing.
        titleBar = view.findViewById(R.id.dialogTitleBar)
    }

    /**
     * filter fragment로 전환
     */
    private fun showFilterFragment() {
        titleBar?.setTitle(AppInfo.instance.getString2(R.string.deposit_transaction_filter))//トランザクション　フィルター
        titleBar?.setCanBack(false)
        // A new instance on each call; replace removes whatever child the container held before.
        filterFragment = HistoryTransactionFilterFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, filterFragment!!)
            .commitAllowingStateLoss()
    }

    companion object {

        /**
         * Stores the condition under "filterCondition", the key onActivityCreated reads back. null
         * is accepted.
         */
        fun newInstance(condition: HistoryTransactionFilterModel?) = HistoryTransactionBottomFragment().apply {
            val bundle = Bundle().apply {
                putParcelable("filterCondition", condition)
            }
            arguments = bundle
        }
    }

    override val viewModelClass: Class<HistoryTransactionViewModel> get() = HistoryTransactionViewModel::class.java

}
