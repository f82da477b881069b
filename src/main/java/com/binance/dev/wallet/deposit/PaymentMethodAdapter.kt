/*
 * Lists a user's payment methods in a RecyclerView, one row per PayMethod, and passes the tapped
 * one to the constructor callback. setPayMethods swaps in new data. Each bind draws the selection
 * mark, bank name, account number, a logo picked from paymentType and a re-authorization notice.
 */
package com.binance.dev.wallet.deposit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.PayMethod

/**
 * The list given here is kept, not copied, and setPayMethods clears and refills it.
 */
internal class PaymentMethodAdapter(
    private val paymentList: ArrayList<PayMethod> = ArrayList(),
    private val context: Context,
    private val onPaymentSelectedAction: (payMethod: PayMethod) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PaymentMethodViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_item_payment_method_accounts, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only builds PaymentMethodViewHolder, so this check always passes
        // here.
        if (holder is PaymentMethodViewHolder) {
            val payMethod = paymentList[position]
            ViewClickUtil.subscribeClick(holder.itemView) {
                onPaymentSelectedAction(payMethod)
            }
            // INVISIBLE keeps the check mark's space, so unselected rows line up with the selected
            // one.
            holder.selectView.visibility = if (payMethod.hasSelected) View.VISIBLE else View.INVISIBLE
            holder.nameView.text = payMethod.bankName
            holder.cardNumView.text = payMethod.bankAccountNumber
            // Matching is exact and case-sensitive. "debit" and any type not listed, e.g. "Wire",
            // both show the debit logo.
            holder.logoView.setImageResource(
                when (payMethod.paymentType) {
                    "debit" -> R.drawable.ic_payment_logo_debit
                    "wire" -> R.drawable.ic_payment_logo_wire
                    "ach" -> R.drawable.ic_payment_logo_ach
                    "intl wire" -> R.drawable.ic_payment_logo_intl_wire
                    else -> R.drawable.ic_payment_logo_debit}
            )
            // Unlike the select mark, GONE also removes the notice's space when no
            // re-authorization is needed.
            holder.reauthView.visibility = if (payMethod.reAuthRequired) View.VISIBLE else View.GONE
        }
    }


    fun setPayMethods(data: ArrayList<PayMethod>) {
        this.paymentList.clear()
        this.paymentList.addAll(data)
        notifyDataSetChanged()
    }


    override fun getItemCount() = paymentList.size

    internal class PaymentMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logoView: ImageView = view.findViewById(R.id.iv_logo)
        val selectView: ImageView = view.findViewById(R.id.iv_select)
        val nameView: TextView = view.findViewById(R.id.tv_name)
        val cardNumView: TextView = view.findViewById(R.id.tv_card_num)
        val reauthView: TextView = view.findViewById(R.id.reauth_required)
    }


}
