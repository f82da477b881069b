/*
 * Shows a list of NotificationOption rows, each with a text label and a switch, using
 * NotificationViewHolder for every row. Binding copies the option's name, status and enable flags
 * onto the holder and stores the row position in the switch's tag. A user's tap on a switch is
 * reverted at once and passed to listener with the requested state, so the shown state only
 * changes when options is updated and the row is bound again. mContext is set when the adapter is
 * attached and is then used to build holders.
 */
package com.binance.dev.activities.settings

import android.content.Context
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.devicemanagement.NotificationViewHolder
import com.binance.dev.pojo.NotificationOption

class NotificationOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned only in onAttachedToRecyclerView; onCreateViewHolder reads it, so creating a holder
     * before the adapter is attached throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    var listener: OptionChangeListener? = null
    /**
     * Callers change this list directly; the adapter never calls notify itself, so callers must do
     * so after edits.
     */
    val options: MutableList<NotificationOption> = ArrayList<NotificationOption>()

    fun interface OptionChangeListener {
        fun onOptionToggled(option: NotificationOption, enabled: Boolean)
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mContext = recyclerView.getContext()
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotificationViewHolder) {
            // Skips binding when the position is past the end of options.
            if (position < options.size) {
                if (holder.getNotificationsText() != null) {
                    holder.getNotificationsText()!!.text = options.get(position).name
                }
                if (options.get(position).status) {
                    holder.setNotificationsChecked(true)
                } else {
                    holder.setNotificationsChecked(false)
                }
                holder.setNotificationsEnabled(options.get(position).enable)
                if (holder.getNotificationsSwitch() != null) {
                    // Holds the position from the last bind; the switch listener uses it to look
                    // up the option.
                    holder.getNotificationsSwitch()!!.tag = position
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: NotificationViewHolder = NotificationViewHolder(mContext, parent)
        if (viewHolder.getNotificationsSwitch() != null) {
            viewHolder.getNotificationsSwitch()!!.setOnCheckedChangeListener(
                CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                    if (buttonView!!.isPressed) {
                        // Undo the user's toggle; the listener decides the new state
                        buttonView.isChecked = !buttonView.isChecked
                        // Only user-driven changes reach here, because the isPressed check filters
                        // out changes set from code such as binding; isChecked still holds the
                        // state the user asked for.
                        val position = buttonView.tag as Int
                        // Ignores a tag that no longer fits the current list size.
                        if (options.size > position) {
                            if (listener != null) {
                                listener!!.onOptionToggled(options.get(position), isChecked)
                            }
                        }
                    }
                })
        }
        return viewHolder
    }
}
