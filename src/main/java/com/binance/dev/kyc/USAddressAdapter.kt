/*
 * Runs an address search list whose first row is always the search field; each later row is one
 * suggestion from items, shifted down by one position. Typing, tapping the manual-entry text and
 * tapping a suggestion all go to one AddressSelectionListener, and with no listener set they do
 * nothing. Rows are built in code with ids, so binding can find their text views again.
 */
package com.binance.dev.kyc

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.kyc.data.repository.pojo.UsAddressInfo

/**
 * Address autocomplete list: row 0 is the search input (with a manual-entry action), the
 * following rows are the suggestions in [items]. A suggestion outside the supported area reports
 * its state instead of being selected.
 */
class USAddressAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface AddressSelectionListener {
        fun textChange(s: Editable?)
        fun onAddressSelected(addressInfo: UsAddressInfo)
        fun onStateSelected(usState: String)
        fun onCancel()
    }

    /**
     * Assigning or editing this list calls no notify method here, so the caller has to refresh the
     * adapter afterwards.
     */
    var items: MutableList<UsAddressInfo> = ArrayList()

    private var listener: AddressSelectionListener? = null

    fun setAddressSelectionListener(listener: AddressSelectionListener) {
        this.listener = listener
    }

    /**
     * One extra row for the search field: 3 suggestions give a count of 4, and an empty list still
     * shows the search row.
     */
    override fun getItemCount(): Int = items.size + 1

    /**
     * Only position 0 gets the search layout; every other position is a suggestion row.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_SEARCH else TYPE_ADDRESS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // These padding values are passed to setPadding as pixels, not scaled by density.
            setPadding(32, 24, 32, 24)
        }
        if (viewType == TYPE_SEARCH) {
            val input = EditText(activity).apply {
                id = R.id.addressSearchInput
                hint = activity.getString(R.string.kyc_address_search_hint)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // The whole text is reported after every edit, so the listener sees each
                        // keystroke and decides when to search.
                        listener?.textChange(s)
                    }
                })
            }
            val manual = TextView(activity).apply {
                id = R.id.addressManualEntry
                text = activity.getString(R.string.kyc_address_enter_manually)
                // Choosing manual entry is reported as onCancel; there is no separate callback for
                // it.
                setOnClickListener { listener?.onCancel() }
            }
            row.addView(input)
            row.addView(manual)
        } else {
            row.addView(TextView(activity).apply { id = R.id.addressMainText })
            row.addView(TextView(activity).apply { id = R.id.addressSecondaryText })
        }
        // An anonymous holder is enough because onBindViewHolder looks its views up by id on each
        // bind.
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The search row has nothing to bind; its EditText keeps its own text.
        if (position == 0) return
        // Suggestions are offset by the search row: position 1 reads items[0].
        val info = items[position - 1]
        holder.itemView.findViewById<TextView>(R.id.addressMainText).text = info.mainText ?: ""
        holder.itemView.findViewById<TextView>(R.id.addressSecondaryText).text = info.secondaryText ?: ""
        // The click listener is replaced on every bind, so a recycled row reports the suggestion
        // it now shows.
        holder.itemView.setOnClickListener {
            if (info.inSupportArea) {
                listener?.onAddressSelected(info)
            } else {
                // Outside the supported area the state is reported instead; if it is null the
                // secondary text is used, and if both are null an empty string.
                listener?.onStateSelected(info.state ?: info.secondaryText ?: "")
            }
        }
    }

    companion object {
        private const val TYPE_SEARCH = 0
        private const val TYPE_ADDRESS = 1
    }
}
