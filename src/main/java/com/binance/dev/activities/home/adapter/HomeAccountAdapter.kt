/*
 * Lists the user's login devices, one row per UserDevice showing city with country flag, IP,
 * formatted login time, agent type and device name, and opens DeviceDetailActivity for the tapped
 * device. The context is taken from the RecyclerView on attach and is used both to inflate rows
 * and to start the activity, so rows can only be created after the adapter is attached. Each row's
 * position is kept in its view tag for onClick.
 */
package com.binance.dev.activities.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.emoji.toFlagEmoji
import com.binance.dev.R
import com.binance.dev.activities.devicedetail.DeviceDetailActivity
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.pojo.UserDevice
import com.binance.us.hydrogen.utils.ActivityUtils

class HomeAccountAdapter(
    userDevice: MutableList<UserDevice> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * Public and replaceable, and nothing here calls notify, so whoever changes it must signal the
     * adapter for rows to update.
     */
    var devices: MutableList<UserDevice> = userDevice

    inner class AccountLogViewHolder(context: Context, parent: ViewGroup) :
        InflatedViewHolder(context, R.layout.viewholder_item_account_log, parent) {
        val deviceNameView: TextView? = itemView.findViewById(R.id.tvDevice)
        val agentTypeView: TextView? = itemView.findViewById(R.id.postfix)
        val timeView: TextView? = itemView.findViewById(R.id.tvTime)
        val ipView: TextView? = itemView.findViewById(R.id.tvIp)
        val locationView: TextView? = itemView.findViewById(R.id.tvAddress)
    }

    /**
     * Set in onAttachedToRecyclerView; reading it before then throws, because it is lateinit.
     */
    private lateinit var context : Context

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    @SuppressLint("SetTextI18n")
    private fun bindLogItem(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AccountLogViewHolder) {
            if (position < devices.size) {
                holder.itemView.tag = position
                // City and country code are joined by a space, with the code turned into text by
                // toFlagEmoji. The agent type below is wrapped in parentheses, so "Web" shows as
                // "(Web)".
                holder.locationView?.text = devices[position].locationCity + " " +
                        devices[position].countryShort.toFlagEmoji()
                holder.ipView?.text = devices[position].loginIp
                holder.timeView?.text =
                    TimeUtil.instance.formatSmart(devices[position].loginTime)
                holder.agentTypeView?.text = ("(" + devices[position].agentType + ")")
                holder.deviceNameView?.text = devices[position].deviceName
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindLogItem(holder, position)
    }

    override fun onClick(v: View?) {
        val position = (v?.tag as Int)
        // Ignores a stale tag past the end of the list.
        if (position >= devices.size)
            return
        val intent = Intent(
            context,
            DeviceDetailActivity::class.java
        )
        intent.putExtra("bundle_data", devices[position])
        ActivityUtils.startIntent(context, intent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AccountLogViewHolder(context, parent).also {
            it.itemView.setOnClickListener(this)
            return it
        }
    }
}
