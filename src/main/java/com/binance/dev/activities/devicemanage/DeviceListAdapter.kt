/*
 * Feeds a RecyclerView with one header row followed by one row per device. Row 0 always uses the
 * header view holder and is never bound. Every later position maps to devices[position - 1], whose
 * fields fill the row and whose taps go to the owning screen through listener. The context used to
 * create holders is captured when the adapter is attached, so attachment must happen before any
 * holder is created.
 */
package com.binance.dev.activities.devicemanage

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.devicemanagement.DeviceManageHeadViewHolder
import com.binance.dev.devicemanagement.DeviceManagementViewHolder
import com.binance.dev.pojo.UserDevice

/**
 * DeviceManagement
 *
 */

class DeviceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks for row taps: a tap on the content area asks for details, and a tap on the delete
     * area asks to remove that device.
     */
    interface OnDeviceActionListener {
        fun onDeviceDetail(device: UserDevice)
        fun onDeleteRequested(device: UserDevice)
    }

    var listener: OnDeviceActionListener? = null
    /**
     * The owning screen replaces or edits this list directly and must call a notify method
     * afterwards, because the adapter does not watch it for changes.
     */
    var devices = mutableListOf<UserDevice>()
    /**
     * Set in onAttachedToRecyclerView. Reading it earlier, as onCreateViewHolder would, throws,
     * because the property is lateinit.
     */
    private lateinit var mContext: Context

    private val TYPE_HEADER = 1
    private val TYPE_ITEM = 2

    /**
     * One extra row for the header, so an empty list still shows the header. For example, 3
     * devices give 4 rows, and positions 1 to 3 map to indices 0 to 2.
     */
    override fun getItemCount(): Int {
        return devices.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_ITEM
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mContext = recyclerView.context
    }

    /**
     * Only item rows are bound; the header holder is left as it was created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppLogger.instance.logDebug(javaClass.simpleName, itemCount.toString())
        if (holder.itemViewType === TYPE_ITEM) {
            bindDeviceItem(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            return DeviceManageHeadViewHolder(mContext, parent)
        }
        return DeviceManagementViewHolder(mContext, parent)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindDeviceItem(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeviceManagementViewHolder) {
            // Position 0 is the header row, so device items are shifted by one
            val index = position - 1
            // A row whose index falls past the end of the list is not bound.
            if (index < devices.size) {
                // The icon follows agentType: "android" or "ios" shows the phone image, "pc" shows
                // the computer image, and any other value shows the explorer image.
                val deviceType = devices[index].agentType
                when (deviceType) {
                    "android", "ios" -> {
                        holder.getDeviceImage()?.setImageResource(R.drawable.account_devicemanagement_phone)
                    }
                    "pc" -> {
                        holder.getDeviceImage()?.setImageResource(R.drawable.account_devicemanagement_computer)
                    }
                    else -> {
                        holder.getDeviceImage()?.setImageResource(R.drawable.account_devicemanagement_explorer)
                    }
                }
                holder.getDeviceName()?.text = devices[index].deviceName
                holder.getLocationValue()?.text = devices[index].locationCity
                holder.getDateValue()?.text = TimeUtil.instance.formatYmdhms(devices[index].loginTime)
                holder.getIpValue()?.text = devices[index].loginIp
                // Holders are reused, so every bind resets the selected state instead of carrying
                // it over from a previous row.
                holder.getContentLayout()?.isSelected = false
                // Both listeners look the device up again at tap time, using the position captured
                // at bind time, rather than holding the bound object.
                holder.getDeleteLayout()?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.onDeleteRequested(devices[position - 1])
                    }
                })
                holder.getContentLayout()?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.onDeviceDetail(devices[position - 1])
                    }
                })
            }
        }
    }
}
