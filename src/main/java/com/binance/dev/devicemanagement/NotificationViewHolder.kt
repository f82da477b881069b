/*
 * Exposes the notification label and switch of one settings row, and offers two setters that
 * change the switch's enabled and checked state without the caller reaching into the view.
 */
package com.binance.dev.devicemanagement

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.binance.dev.R
import com.binance.dev.base.recycler.InflatedViewHolder

class NotificationViewHolder constructor(context: Context, parent: ViewGroup) :
    InflatedViewHolder(context, R.layout.viewholder_notification, parent) {
    private val notificationsText: TextView? = itemView.findViewById(R.id.tvNotifications);
    private val notificationsSwitch: SwitchCompat? = itemView.findViewById(R.id.scNotifications);

    fun getNotificationsSwitch(): SwitchCompat? {
        return this.notificationsSwitch;
    }

    fun getNotificationsText(): TextView? {
        return this.notificationsText;
    }

    /**
     * Does nothing if the switch id was not found in the layout, because the safe call skips the
     * assignment when the switch is null.
     */
    fun setNotificationsEnabled(enabled: Boolean) {
        notificationsSwitch?.isEnabled = enabled;
    }

    /**
     * On CompoundButton, setting isChecked runs any attached OnCheckedChangeListener when the
     * state changes, so set the value before adding a listener to keep the initial bind from
     * firing it.
     */
    fun setNotificationsChecked(checked: Boolean) {
        notificationsSwitch?.isChecked = checked;
    }
}
