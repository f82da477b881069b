/*
 * Binds DeviceLog entries into DeviceLogViewHolder rows showing location, IP and formatted operate
 * time. The owning activity fills the public items list and calls notify itself. The Context and
 * the dp_16 row spacing are captured in onAttachedToRecyclerView, and onCreateViewHolder depends
 * on that Context. Every row except the first gets the dp_16 top padding.
 */
package com.binance.dev.activities.devicedetail

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.devicemanagement.DeviceLogViewHolder
import com.binance.dev.pojo.DeviceLog

class DeviceLogAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * This list is public and mutable so the activity can replace its contents directly before
     * notifying.
     */
    val items: MutableList<DeviceLog> = ArrayList()
    private var itemPaddingTop = 0
    /**
     * This is assigned in onAttachedToRecyclerView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.context.let<android.content.Context, kotlin.Unit> {
            this.mContext = it
            itemPaddingTop = it.resources.getDimensionPixelOffset(R.dimen.dp_16)
        }

    }


    private fun bindItem(holder: RecyclerView.ViewHolder, position: Int): Unit {

        // The first row sits flush with the top of the list
        val paddingTop = if (position == 0) 0 else this@DeviceLogAdapter.itemPaddingTop
        // Holders of any other type are left unbound.
        if (holder is DeviceLogViewHolder) {

            run {
                // Padding is reset on every bind because recycled views change position. A view
                // bound at position 0 with zero padding regains dp_16 when it is rebound at
                // position 3.
                holder.itemView.setPaddingRelative(holder.itemView.paddingStart, paddingTop, holder.itemView.paddingEnd, holder.itemView.paddingBottom)
            }

            holder.getLocationView()?.setText(items.get(position).ipLocation)
            holder.getIpAddressView()?.setText(items.get(position).ip)
            // operateTime is rendered through TimeUtil.formatYmdhms.
            holder.getRecentActivityView()?.setText(TimeUtil.formatYmdhms(items.get(position).operateTime))

        }

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        bindItem(holder, position)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return DeviceLogViewHolder(this.mContext, parent);


    }


}
