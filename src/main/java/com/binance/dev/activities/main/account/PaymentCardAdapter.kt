/*
 * Shows saved payment cards followed by an add row in a RecyclerView. setPaymentList replaces the
 * list and redraws everything. Item count and view type decide where the add row goes,
 * onCreateViewHolder maps the type to a holder, and binding routes clicks to the single listener
 * set by setListener.
 */
package com.binance.dev.activities.main.account

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.icons.PaymentIconResolver
import com.binance.payment.api.PaymentCardInfo

class PaymentCardAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val paymentList = ArrayList<PaymentCardInfo>()
    private var listener: PaymentCardAdapter.PaymentCardListener? = null

    fun setPaymentList(paymentCardInfoList: List<PaymentCardInfo>?) {
        paymentList.clear()
        if (null != paymentCardInfoList && !paymentCardInfoList.isEmpty()) {
            paymentList.addAll(paymentCardInfoList)
        }
        notifyDataSetChanged()
    }

    fun setListener(l: PaymentCardAdapter.PaymentCardListener) {
        listener = l
    }

    override fun getItemCount(): Int {
        // The add row is appended only while fewer than 20 cards exist: 19 cards give 20 items,
        // while 20 cards give exactly 20 with no add row.
        return if (paymentList.size < 20) paymentList.size + 1 else paymentList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the position just past the last card, which exists only when getItemCount
        // added it; every other position is type 0, a card.
        return if (position == paymentList.size) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PaymentCardViewHolder) {
            val paymentCardInfo = paymentList[position]
            // A card with no icon for its type hides the logo, so a recycled holder does not keep
            // showing an earlier card's image.
            val paymentIcon = PaymentIconResolver.getPaymentIcon(paymentCardInfo.type)
            if (paymentIcon != null) {
                holder.logoView.visibility = View.VISIBLE
                holder.logoView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, paymentIcon))
            } else {
                holder.logoView.visibility = View.GONE
            }
            holder.reauthView.visibility = if (paymentCardInfo.reAuthRequired) View.VISIBLE else View.GONE
            holder.cardNameView.text = paymentCardInfo.title
            holder.cardCodeView.text = paymentCardInfo.id
            holder.itemView.setOnClickListener { listener?.onCardSelected(paymentCardInfo) }
        } else if (holder is PaymentAddViewHolder) {
            holder.itemView.setOnClickListener { listener?.onAddClicked() }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) PaymentCardViewHolder(context, parent) else PaymentAddViewHolder(context, parent)
    }

    interface PaymentCardListener {
        fun onCardSelected(paymentCardInfo: PaymentCardInfo)
        fun onAddClicked()
    }
}
