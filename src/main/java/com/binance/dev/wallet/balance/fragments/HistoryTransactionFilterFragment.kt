/*
 * Shows and edits the history-transaction filter: a four-option date range, a type label and a
 * switch for canceled transactions. It reads and writes the `filterModel` of a
 * `HistoryTransactionViewModel` that it shares with its parent fragment. The parent must be a
 * `HistoryTransactionBottomFragment`, which receives the requests to open the type selector and to
 * apply the filter. `updateViews` copies the model into the widgets; it runs once after
 * `initViews`, after a reset, and whenever the parent calls `refreshIfAttached`.
 */
package com.binance.dev.wallet.balance.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.wallet.R
import com.binance.dev.wallet.balance.viewmodel.HistoryTransactionViewModel
import ui.radio.tab.group.RadioTabBinder

class HistoryTransactionFilterFragment : BaseViewModelFragment<HistoryTransactionViewModel>() {

    private var radioGroup: RadioGroup? = null
    private var typeTextView: TextView? = null
    private var applyButton: Button? = null
    private var filterCanceledSwitch: SwitchCompat? = null
    private var resetButton: Button? = null

    override fun getLayoutId() = R.layout.fragment_history_transaction_filter

    override fun getViewModelClass() = HistoryTransactionViewModel::class.java
    /**
     * Scoping the view model to the parent gives this fragment and the interval fragment the same
     * `filterModel`. This throws if the fragment is not nested.
     */
    override fun getViewModelStoreOwner(): Fragment
        = parentFragment!!

    override fun initData(savedInstanceState: Bundle?) {
    }


    override fun initViews(root: View, savedInstanceState: Bundle?) {
        radioGroup = root.findViewById(R.id.dateGroup)
        typeTextView = root.findViewById(R.id.typeHistory)
        applyButton = root.findViewById(R.id.applyBt)
        filterCanceledSwitch = root.findViewById(R.id.switchButton)
        resetButton = root.findViewById(R.id.resetBt)
        val filterModel = viewModel.filterModel

        val layoutInflater = layoutInflater
        val group = radioGroup ?: return
        // The items are listed in `dateInterval` order, 1 to 4. Each item starts checked when it
        // matches the current value, and selecting it calls the matching `filterModel` method.
        RadioTabBinder(layoutInflater, group).bindItems(
            listOf(
                RadioTabBinder.RadioItem(
                    getString(R.string.deposit_1_day),
                    filterModel.dateInterval == 1,
                    filterModel::dateDay1
                ),
                RadioTabBinder.RadioItem(
                    getString(R.string.deposit_1_week),
                    filterModel.dateInterval == 2,
                    filterModel::dateWeek1
                ),
                RadioTabBinder.RadioItem(
                    getString(R.string.deposit_1_month),
                    filterModel.dateInterval == 3,
                    filterModel::dateMon1
                ),
                RadioTabBinder.RadioItem(
                    getString(R.string.deposit_3_month),
                    filterModel.dateInterval == 4,
                    filterModel::dateMon3
                )
            )
        )
        typeTextView.subscribeClickAction(disposables) {
            (parentFragment as HistoryTransactionBottomFragment).showIntervalSelector()
        }

        applyButton.subscribeClickAction(disposables) {
            // The switch value is written to the model only here, so toggling it without pressing
            // apply leaves `filterCanceled` unchanged.
            viewModel.filterModel.filterCanceled = filterCanceledSwitch?.isChecked ?: false
            (parentFragment as HistoryTransactionBottomFragment).applyFilter(viewModel.filterModel)
        }
        resetButton.subscribeClickAction(disposables) {
            // After the model resets, the widgets are re-synced so that they show its new values.
            viewModel.filterModel.reset()
            updateViews()
        }

        updateViews()
    }

    private fun updateViews() {
        val model = viewModel.filterModel
        val group = radioGroup ?: return
        for (i in 0 until group.childCount) {
            val radioButton = radioGroup?.get(i) ?: return
            if (radioButton is RadioButton) {
                // Child index is `dateInterval` minus one. For example, a `dateInterval` of 3
                // checks index 2, the one-month tab.
                radioButton.isChecked = i == viewModel.filterModel.dateInterval - 1
            }
        }
        typeTextView?.let {
            // `transactionType` is used as an index into `typeOptions`, so it must be in range.
            // Type 0 is wrapped in the `deposit_types` format string and shown in `grey_300`; any
            // other type shows its bare label in `grey_0`.
            it.text =
                if (model.transactionType == 0)
                    getString(R.string.deposit_types, viewModel.typeOptions[model.transactionType].second)
                else viewModel.typeOptions[model.transactionType].second
        }

        context?.let {
            typeTextView?.setTextColor(ContextCompat.getColor(it, if (model.transactionType == 0) R.color.grey_300 else R.color.grey_0))
        }
        filterCanceledSwitch?.isChecked = model.filterCanceled
    }

    fun refreshIfAttached() {
        // The refresh is skipped only when the fragment is both detached and removing.
        if (isDetached && isRemoving) return
        updateViews()
    }
}
