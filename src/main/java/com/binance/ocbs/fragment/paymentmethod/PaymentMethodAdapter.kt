/*
 * Feeds a RecyclerView with one row per payment card, plus one trailing row for adding a payment
 * method. getItemViewType picks kind 0 for cards with a recognized type and kind 1 for everything
 * else, and onCreateViewHolder inflates the matching layout. onBindViewHolder then fills the card
 * row or wires the add row's click. Selection and add requests go back to the caller through the
 * two constructor callbacks, and the adapter never changes paymentList itself.
 */
package com.binance.ocbs.fragment.paymentmethod

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.CurrencySymbol
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.ocbs.R
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import com.binance.ocbs.display.PaymentDisplayHelper
import com.binance.ocbs.fragment.OcbsBuyPaymentMethodFragment.Companion.PaymentMethodViewHolder
import com.binance.ocbs.fragment.OcbsBuyPaymentMethodFragment.Companion.PlaceholderViewHolder
import java.util.ArrayList

class PaymentMethodAdapter(
    private val paymentList: ArrayList<PaymentCardInfo>,
    private val context: Context,
    private val onPaymentSelectedAction: (index: Int,PaymentCardInfo) -> Unit,
    private val onAddPaymentMethodAction: () -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // The extra slot is the add row, so an empty list still shows one row.
        return paymentList.size+1
    }

    override fun getItemViewType(position: Int): Int {
        // Kind 1 covers positions past the list and also cards whose paymentType is null or not
        // one of the five listed types, so such a card is drawn as an add row.
        if (position<paymentList.size && paymentList[position].paymentType in arrayOf("WIRE", "ACH", "FIAT", "WIRE_INTERNATIONAL", "CREDIT_CARD")){
            // not placeholder
            return 0
        }else {
            return 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != 0) {
            PlaceholderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_payment_method_add_pay,parent,false))
        }else{
            PaymentMethodViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_payment_method,parent,false))
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PaymentMethodViewHolder){
            val payment=paymentList[position]
            val paymentType = payment.paymentType
            // The callback receives the position and card captured at bind time.
            ViewClickUtil.subscribeClick(holder.itemView) {
                onPaymentSelectedAction(position,payment)
            }
            holder.nameView.text =payment.title
            // For FIAT, a null id counts as "0" and is formatted to two decimals behind the USD
            // symbol, and any exception shows "0". Other types show id unchanged.
            holder.amountView.text = if(paymentType == "FIAT"){
                "${CurrencySymbol.USD.symbol} ${
                    try {
                        FormatUtils.instance.formatDouble((payment.id ?: "0").toDoubleOrZero(), 2)
                    } catch (e: Throwable) {
                        "0"
                    }
                }"
            }else{
                payment.id
            }
            holder.selectIconView.visibility = if(payment.isSelected) View.VISIBLE else View.INVISIBLE

            // When re-authorization is required, the notice is shown and the limit line is hidden
            // whatever the daily limit is.
            if (payment.reAuthRequired == true) {
                holder.reauthRequiredView.visibility = View.VISIBLE
                holder.limitView.visibility = View.GONE
            }else{
                holder.reauthRequiredView.visibility= View.GONE
                val limit=payment.dailyLimit
                // A limit of 0 or less hides the line, while a limit of 500 is inserted as "500"
                // into the card-limit string.
                if (limit >0){
                    holder.limitView.text=AppInfo.instance.getStringWithArgs(R.string.ocbs_string_card_limit,limit.toString())
                    holder.limitView.visibility = View.VISIBLE
                }else{
                    holder.limitView.visibility = View.GONE
                }
            }


            // A null paymentType is looked up as an empty string.
            holder.logoView.setImageResource(PaymentDisplayHelper.paymentIconRes(paymentType ?: ""))

        }else if (holder is PlaceholderViewHolder){
            holder.itemView.setOnClickListener {
                onAddPaymentMethodAction()
            }
        }
    }
}
