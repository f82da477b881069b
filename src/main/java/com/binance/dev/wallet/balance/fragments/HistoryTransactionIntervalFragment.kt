/*
 * Lists the transaction types in a divided vertical `RecyclerView` so the user can pick one for
 * the shared filter. The adapter starts with the model's current `transactionType` selected.
 * Picking a type writes it into `filterModel` and then asks the parent
 * `HistoryTransactionBottomFragment` to return to the filter and refresh it.
 */
package com.binance.dev.wallet.balance.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.widgets.decorations.InsetDividerDecoration
import com.binance.dev.wallet.R
import com.binance.dev.wallet.balance.viewmodel.HistoryTransactionViewModel
import com.binance.dev.wallet.balance.adapters.HistoryTypeAdapter

class HistoryTransactionIntervalFragment : BaseViewModelFragment<HistoryTransactionViewModel>() {

    private var recyclerView: RecyclerView? = null

    override fun getLayoutId() = R.layout.fragment_history_interval

    override fun getViewModelClass() = HistoryTransactionViewModel::class.java
    /**
     * The view model is scoped to the parent fragment, which is what lets the filter fragment see
     * the chosen type. This throws when there is no parent.
     */
    override fun getViewModelStoreOwner(): Fragment
        = parentFragment!!

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        recyclerView = root.findViewById(R.id.container)

        recyclerView?.let {
            val color = AppInfo.instance.getColor(R.color.grey_600)
            val padding = resources.getDimensionPixelOffset(R.dimen.dp_16)
            it.addItemDecoration(InsetDividerDecoration(ColorDrawable(color), DividerItemDecoration.VERTICAL, padding))
        }
        recyclerView?.layoutManager = LinearLayoutManager(context).also { lm ->
            lm.orientation = LinearLayoutManager.VERTICAL
        }

        // Without a context, no adapter is attached and the list stays empty.
        val context = context ?: return
        val typeOptions = viewModel.typeOptions
        val adapter =
            HistoryTypeAdapter(context, typeOptions)
        adapter.selectedType = viewModel.filterModel.transactionType
        adapter.buildListener {
            // The type is stored before the parent is asked to refresh, so the filter view reads
            // the new value when it updates.
            onTypeSelected { type ->
                viewModel.filterModel.transactionType = type
                (parentFragment as HistoryTransactionBottomFragment).returnToFilter()
                (parentFragment as HistoryTransactionBottomFragment).refreshFilterFragment()
            }
        }
        recyclerView?.adapter = adapter
    }
}
