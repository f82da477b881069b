/*
 * Finds the location, IP address and recent activity text views of one device log row once, when
 * the holder is built, so callers can fill the row through the getters without looking the views
 * up again.
 */
package com.binance.dev.devicemanagement

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.base.recycler.InflatedViewHolder

class DeviceLogViewHolder constructor(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.view_holder_device_log, parent) {
    /**
     * Nullable because findViewById returns null when the id is missing from the inflated layout,
     * so callers must null-check before setting text.
     */
    private val locationView: TextView? = itemView.findViewById(R.id.tvLocationValue);
    private val ipAddressView: TextView? = itemView.findViewById(R.id.tvIpAddressValue);
    private val recentActivityView: TextView? = itemView.findViewById(R.id.tvRecentActivityValue);

    fun getIpAddressView(): TextView? {
        return this.ipAddressView;
    }

    fun getLocationView(): TextView? {
        return this.locationView;
    }

    fun getRecentActivityView(): TextView? {
        return this.recentActivityView;
    }
}
