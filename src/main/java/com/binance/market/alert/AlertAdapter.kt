/*
 * Shows price alerts in a RecyclerView, one AlertTradeViewHolder per alert, with the trading pair
 * as the title and the formatted price as the value. The adapter is the click listener for every
 * row's price view. Binding stores the row position in that view's tag, and onClick reads the tag
 * back to send the alert's id to the OnAlertClickListener. The context is captured on attachment,
 * so the adapter must be attached to a RecyclerView before any view holder is created or bound.
 */
package com.binance.market.alert

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.FormatUtils
import com.binance.market.R
import com.binance.market.repository.pojo.Alert
import com.binance.market.viewholder.AlertTradeViewHolder
import java.util.Locale

class AlertAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Read directly by getItemCount, binding and clicks; whoever changes it must notify the
     * adapter so the rows match.
     */
    val alerts = ArrayList<Alert>()

    private var listener: OnAlertClickListener? = null

    /**
     * Set only in onAttachedToRecyclerView; creating or binding a holder before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    fun setListener(listener: OnAlertClickListener) {
        this.listener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = AlertTradeViewHolder(context, parent)
        // One listener, the adapter itself, serves all rows; which alert was tapped is found later
        // through the view's tag.
        viewHolder.alertAssetPriceView?.setOnClickListener(this)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlertTradeViewHolder) {
            val alert = alerts[position]
            holder.alertAssetPriceView?.setTitle(SpannableString(
                AppInfo.getStringWithArgs(R.string.format_symbol,
                    alert.baseAsset.uppercase(Locale.US),
                    alert.quoteAsset.uppercase(Locale.US))).apply {
                    // Greys every character from the base asset's length to the end, which assumes
                    // the formatted title begins with the base asset: if "btc"/"usdt" formats as
                    // "BTC/USDT", indices 3 to 8 ("/USDT") turn grey.
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.grey_500)
                        ), alert.baseAsset.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
            holder.alertAssetPriceView?.setValue(FormatUtils.instance.stripTrailingZerosPlain(alert.price))
            // Rewritten on every bind, so a recycled view always carries the position it now
            // shows.
            holder.alertAssetPriceView?.tag = position
        }
    }

    override fun getItemCount(): Int {
        return alerts.size
    }

    override fun onClick(v: View?) {
        val position = v?.tag as Int
        // Drops a click whose stored position no longer exists, e.g. tag 5 after the list has
        // shrunk to 3 alerts.
        if(position >= alerts.size) return
        listener?.onAlertIdSelected(alerts[position].id)
    }

    /**
     * Implemented by the host to receive the id of the tapped alert.
     */
    interface OnAlertClickListener {
        fun onAlertIdSelected(id: String)
    }
}
