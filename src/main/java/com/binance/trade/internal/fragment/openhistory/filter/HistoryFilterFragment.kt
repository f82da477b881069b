/*
 * Shows and edits an order-history filter inside a bottom-sheet parent: date range, buy/sell
 * direction, a hide-cancelled switch, and base/quote asset pickers. The filter model arrives as a
 * parcelable argument. initData loads it into the radio groups and labels, the radio callbacks
 * change it in place, and the apply handler fills in the rest from the views and hands it to the
 * parent. Asset choices go through a view model scoped to the parent fragment. Tapping a container
 * sets the search query and which side is being picked, and the selections observed back update
 * the labels.
 */
package com.binance.trade.internal.fragment.openhistory.filter

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.trade.internal.R
import com.binance.trade.internal.fragment.openhistory.OrderHistoryFilterModel
import ui.widget.radio.group.RadioGroupBinder

class HistoryFilterFragment : BaseViewModelFragment<HistoryFilterViewModel>() {
    companion object {
        /**
         * Passing null stores no model, so initData falls back to a new OrderHistoryFilterModel.
         */
        fun newInstance(filterModel: OrderHistoryFilterModel?): HistoryFilterFragment {
            val fragment = HistoryFilterFragment()
            val bundle = Bundle()
            bundle.putParcelable("filterCondition", filterModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Single working copy of the filter; the radio callbacks and the apply handler write into it
     * directly, so applying sends whatever the user last picked.
     */
    private var filterModel: OrderHistoryFilterModel? = null
    private var basePairContainer: RelativeLayout? = null
    private var quotePairContainer: RelativeLayout? = null
    private var apply: Button? = null
    private var reset: Button? = null
    private var switchButton: SwitchCompat? = null
    private var dateGroup: RadioGroup? = null
    private var typeGroup: RadioGroup? = null
    private var basePair: TextView? = null
    private var quotePair: TextView? = null


    private var layoutId: Int = R.layout.fragment_order_filter_dialog


    override fun getViewModelClass(): Class<HistoryFilterViewModel> {
        return HistoryFilterViewModel::class.java
    }

    /**
     * Scoping the view model to the parent lets this page and the parent's coin-selection page
     * share one instance; the !! throws if this fragment is not nested in another.
     */
    override fun getViewModelStoreOwner(): Fragment {
        return parentFragment!!
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        basePairContainer = root.findViewById(R.id.basePairContainer)
        quotePairContainer = root.findViewById(R.id.quotePairContainer)
        apply = root.findViewById(R.id.apply)
        reset = root.findViewById(R.id.reset)
        switchButton = root.findViewById(R.id.switchButton)
        dateGroup = root.findViewById(R.id.dateGroup)
        typeGroup = root.findViewById(R.id.typeGroup)
        basePair = root.findViewById(R.id.basePair)
        quotePair = root.findViewById(R.id.quotePair)

        // coinType: 1 = base asset, 2 = quote asset
        ViewClickUtil.subscribeClick(basePairContainer, disposables) {
            (parentFragment as FilterBottomSheetDialogFragment).showSelectCoinPage()
            // The current label seeds the search, so opening the picker starts from the asset
            // already shown.
            viewModel.searchQuery.value = getBasePairText()
            viewModel.filterTypeLiveData.value = 1
        }

        ViewClickUtil.subscribeClick(quotePairContainer, disposables) {
            (parentFragment as FilterBottomSheetDialogFragment).showSelectCoinPage()
            viewModel.searchQuery.value = getQuotePairText()
            viewModel.filterTypeLiveData.value = 2
        }

        ViewClickUtil.subscribeClick(apply, disposables) {
            // Assets are read back from the labels, which the observers below keep in step with
            // the selections.
            filterModel?.baseAsset = getBasePairText()
            filterModel?.quoteAsset = getQuotePairText()
            // A missing switch counts as not hiding cancelled orders.
            filterModel?.isHideCancel = switchButton?.isChecked ?: false
            (parentFragment as FilterBottomSheetDialogFragment).applyFilter(
                filterModel
            )

        }

        // Reset does not change filterModel here; it only calls the parent's onHidden.
        ViewClickUtil.subscribeClick(reset, disposables) {
            (parentFragment as FilterBottomSheetDialogFragment).onHidden()
        }
        // Observed with this fragment as lifecycle owner, so label updates stop once it is
        // destroyed.
        viewModel.assetSelection.observe(this, Observer { it ->
            setBasePairText(it)
        })
        viewModel.quoteSelection.observe(this, Observer {
            setQuotePairText(it)
        })
    }

    private fun setBasePairText(text: String) {
        // An empty value is shown as the localized "all" label instead of a blank field.
        basePair?.text =
            if (text.isEmpty()) AppInfo.instance.getString(R.string._all) else text
    }

    private fun setQuotePairText(text: String) {
        quotePair?.text =
            if (text.isEmpty()) AppInfo.instance.getString(R.string._all) else text
    }

    /**
     * Trimmed to drop surrounding whitespace; a missing view yields an empty string.
     */
    private fun getBasePairText() = basePair?.text?.toString()?.trim() ?: ""
    private fun getQuotePairText() = quotePair?.text?.toString()?.trim() ?: ""

    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to a default model when no argument was given, so the code below works on a
        // non-null filter.
        filterModel = arguments?.getParcelable<OrderHistoryFilterModel>("filterCondition") ?: OrderHistoryFilterModel()
        val inflater = layoutInflater
        // If the date group view was not found, the whole method returns here and none of the
        // controls below are initialised.
        val dateBinder = RadioGroupBinder(inflater, dateGroup ?: return)
        dateBinder.setItems(
            listOf(
                RadioGroupBinder.Item(getString(R.string._1_day), filterModel?.dateTag == "day_1") {
                    filterModel?.dateDay1()

                },
                RadioGroupBinder.Item(getString(R.string._1_week), filterModel?.dateTag == "week_1") {
                    filterModel?.dateWeek1()

                },
                RadioGroupBinder.Item(getString(R.string._1_month), filterModel?.dateTag == "mon_1") {
                    filterModel?.dateMon1()
                },
                RadioGroupBinder.Item(getString(R.string._3_month), filterModel?.dateTag == "mon_3") {
                    filterModel?.dateMon3()
                }
                )
        )
        val typeBinder = RadioGroupBinder(layoutInflater, typeGroup ?: return)
        typeBinder.setItems(
            listOf(
                RadioGroupBinder.Item(getString(R.string._all), filterModel?.direction == "") {
                    filterModel?.typeBuySell()
                },
                RadioGroupBinder.Item(getString(R.string._buy), filterModel?.direction == "BUY") {
                    filterModel?.typeBuy()
                },
                RadioGroupBinder.Item(getString(R.string._sell), filterModel?.direction == "SELL") {
                    filterModel?.typeSell()
                })
        )
        switchButton?.apply {
            isChecked = filterModel?.isHideCancel ?: false
        }
        // Restores the stored assets; null becomes empty, which the setters show as the "all"
        // label.
        setBasePairText(filterModel?.baseAsset ?: "")
        setQuotePairText(filterModel?.quoteAsset ?: "")
    }
}
