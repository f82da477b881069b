/*
 * Shows PayMethodModule entries as AddPaymentViewHolder rows with an icon, a title and a subtitle,
 * and reports the PaymentType of a tapped row. setListener runs a Kotlin builder block against a
 * fresh ListenerBuilder, where onItemClick stores the click lambda. Each call to setListener
 * replaces the earlier builder. Binding stores the row position in the itemView tag, and onClick
 * reads it back to find the entry whose type goes to the stored action.
 */
package com.binance.dev.payment.activity.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.payment.activity.viewholder.AddPaymentViewHolder
import com.binance.dev.payment.data.repository.pojo.PayMethodModule
import com.binance.dev.payment.data.repository.pojo.PaymentType

class PaymentMethodsAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener {

    var items: MutableList<PayMethodModule> = mutableListOf()
    private var mListener: ListenerBuilder? = null

    /**
     * Holds the click callback; the private setter means it can only be set through onItemClick,
     * as in setListener { onItemClick { type -> } }.
     */
    class ListenerBuilder {
        var action: ((paymentType: PaymentType) -> Unit)? = null
            private set

        fun onItemClick(action: (paymentType: PaymentType) -> Unit) {
            this.action = action
        }
    }

    fun setListener(listenerBuilder: ListenerBuilder.() -> Unit) {
        mListener = ListenerBuilder()
        mListener?.listenerBuilder()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is AddPaymentViewHolder && i < items.size) {
            holder.itemView.tag = i

            val model = items[i]
            // logoId, contentTitle and contentSubTitle are used as resource ids: one drawable and
            // two string resources, the strings read through the view's own context.
            holder.iconView?.setImageResource(model.logoId)
            holder.titleView?.let {
                it.text = it.context?.getString(model.contentTitle)
            }
            holder.subtitleView?.let {
                it.text = it.context?.getString(model.contentSubTitle)
            }
        }
    }

    override fun onClick(view: View?) {
        // If setListener was never called, or its block never called onItemClick, the click does
        // nothing and the tag is not read.
        mListener?.let {
            it.action?.let { unit ->
                val index = view?.tag as Int
                unit.invoke(items[index].type)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val viewHolder = AddPaymentViewHolder(mContext, parent)
        viewHolder.itemView.setOnClickListener(this)
        return viewHolder
    }

}
