/*
 * Hosts a vertical RecyclerView of transaction history rows and a "more" image button. setupList
 * creates the TransactionHistoryAdapter and passes it the row-click callback; it also wires the
 * more button to the second callback. setItems and clearList reach the adapter only after
 * setupList and do nothing before it. Clearing submits an empty list and keeps the adapter.
 */
package com.binance.dev.wallet.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.fundshistory.TransactionHistoryAdapter
import com.binance.dev.wallet.repository.pojo.TransactionHistoryBean

class TransactionHistoryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var adapter: TransactionHistoryAdapter? = null
    private var recyclerView:   RecyclerView?   = null
    private var moreButton:     ImageView?      = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_transaction_history_listview, this)
        recyclerView    = findViewById(R.id.transactionHistoryRecyclerView)
        moreButton      = findViewById(R.id.transactionHistoryMore)
    }

    fun setItems(result: List<TransactionHistoryBean>) {
        adapter?.submitList(result)
    }

    fun clearList() {
        adapter?.submitList(ArrayList<TransactionHistoryBean>())
    }

    fun setupList(onItemClickedListener: ((item: TransactionHistoryBean) -> Unit)?, onMoreClick: (() -> Unit)?) {
        recyclerView?.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = TransactionHistoryAdapter(context, onItemClickedListener)
        recyclerView?.adapter = adapter
        // Uses a plain click listener rather than subscribeClickAction, and a null onMoreClick
        // makes the tap do nothing.
        moreButton?.setOnClickListener { onMoreClick?.invoke() }
    }
}
