/*
 * Hosts a vertical RecyclerView of recurring-buy entries backed by RecurringBuyAdapter. setupList
 * must run first, because it creates and attaches the adapter and seeds one empty
 * RecurringBuyInfoBean. Until then the adapter is null, so setItems and removeRecurringBuy do
 * nothing. Item clicks go straight to the listener passed to setupList.
 */
package com.binance.dev.wallet.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.recurring.RecurringBuyAdapter
import com.binance.dev.wallet.repository.pojo.RecurringBuyInfoBean

class RecurringBuyListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var recyclerView: RecyclerView? = null
    private var adapter: RecurringBuyAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_recurring_buy_listview, this)
        recyclerView = findViewById<RecyclerView>(R.id.recurringRecyclerView)
    }

    fun setItems(result: List<RecurringBuyInfoBean>) {
        adapter?.replaceItems(result)
    }

    fun setupList(onItemClickedListener: ((position: Int, item: RecurringBuyInfoBean) -> Unit)?) {
        recyclerView?.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        adapter = RecurringBuyAdapter(context, onItemClickedListener)
        recyclerView?.adapter = adapter

        // empty placeholder item
        adapter?.getItems()?.add(RecurringBuyInfoBean())
        // The bean is added straight into the adapter's list, so this full refresh is what makes
        // it appear.
        adapter?.notifyDataSetChanged()
    }

    fun removeRecurringBuy(getRecurringBuyId: String) {
        adapter?.removeItem(getRecurringBuyId)
    }
}
