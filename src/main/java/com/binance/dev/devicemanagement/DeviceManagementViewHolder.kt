/*
 * Finds the views of one device management row once, at construction, and hands them out through
 * getters so callers can fill and wire the row without looking them up again. The row has two
 * containers, a delete layout and a content layout, besides the device image and the name,
 * location, date and IP text views. The holder itself sets no text and no listeners, so every
 * value and click behavior comes from the code that reads these getters.
 */
package com.binance.dev.devicemanagement

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.binance.dev.R
import com.binance.dev.base.recycler.InflatedViewHolder

class DeviceManagementViewHolder constructor(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.view_holder_device_management, parent) {
    /**
     * Every lookup here gives null if its id is absent from view_holder_device_management, so each
     * getter result needs a null check before use.
     */
    private val deleteLayout: LinearLayout? = itemView.findViewById(R.id.llDelete);
    private val contentLayout: ConstraintLayout? = itemView.findViewById(R.id.content);
    private val deviceImage: ImageView? = itemView.findViewById(R.id.ivDevice);
    private val deviceName: TextView? = itemView.findViewById(R.id.tvDeviceName);
    private val locationValue: TextView? = itemView.findViewById(R.id.tvLocationValue);
    private val dateValue: TextView? = itemView.findViewById(R.id.tvDateValue);
    private val ipValue: TextView? = itemView.findViewById(R.id.tvIpValue);

    fun getContentLayout(): ConstraintLayout? {
        return this.contentLayout;
    }

    fun getDeviceImage(): ImageView? {
        return this.deviceImage;
    }

    fun getDeleteLayout(): LinearLayout? {
        return this.deleteLayout;
    }

    fun getDateValue(): TextView? {
        return this.dateValue;
    }

    fun getDeviceName(): TextView? {
        return this.deviceName;
    }

    fun getIpValue(): TextView? {
        return this.ipValue;
    }

    fun getLocationValue(): TextView? {
        return this.locationValue;
    }
}
