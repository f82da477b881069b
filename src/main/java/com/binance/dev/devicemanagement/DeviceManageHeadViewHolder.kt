/*
 * Inflates the view_holder_device_manage_head layout as a view holder and binds nothing, so that
 * layout alone fixes its content.
 */
package com.binance.dev.devicemanagement

import android.content.Context
import android.view.ViewGroup
import com.binance.dev.R
import com.binance.dev.base.recycler.InflatedViewHolder

class DeviceManageHeadViewHolder constructor(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.view_holder_device_manage_head, parent)
