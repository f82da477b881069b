/*
 * Renders (id, label) pairs as rows and shows the check image only on the row whose id equals
 * selectedType. Row clicks go to a listener set up through buildListener. The adapter never
 * changes selectedType on a click, so the caller must update it and rebind before the check image
 * moves.
 */
package com.binance.dev.wallet.balance.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.binance.dev.wallet.R

class HistoryTypeAdapter(private val context: Context, private val details: ArrayList<Pair<Int, String>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Compared with each pair's first value, not with the row position; with the view model's
     * typeOptions, 0 is the "all" entry.
     */
    var selectedType = 0

    private lateinit var mListener: ListenerBuilder

    /**
     * Each call replaces the earlier builder, so only the last onTypeSelected action is kept.
     */
    fun buildListener(listenerBuilder: ListenerBuilder.() -> Unit) {
        mListener = ListenerBuilder().apply {
            listenerBuilder.invoke(this)
        }
    }

    class ListenerBuilder {
        internal var action: ((selectedType: Int) -> Unit)? = null
            private set

        fun onTypeSelected(action: (selectedType: Int) -> Unit) {
            this.action = action
        }
    }

    override fun getItemCount(): Int = details.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TypeViewHolder).let {
            val data = details[position]
            it.textView.text = data.second
            // For example, with selectedType 3 only the row holding pair (3, purchases label)
            // shows the image. GONE must be set on every other row because recycled views may
            // still show it from an earlier bind.
            it.selectedImage.visibility = if (selectedType == data.first) View.VISIBLE else View.GONE
            // The listener is set again on every bind so that a recycled view reports the id of
            // its current row. Clicks made before buildListener is called are ignored.
            it.itemView.setOnClickListener {
                if (this::mListener.isInitialized) {
                    mListener.action?.invoke(data.first)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_item_history_type, parent, false)
        return TypeViewHolder(root)
    }

    inner class TypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.tvType)
        val selectedImage: ImageView = view.findViewById(R.id.imgSelected)
    }
}
