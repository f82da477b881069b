/*
 * Shows a bottom sheet list of strings, with a check mark on a preselected row, and reports the
 * tapped row's index through callback. newInstance stores the list and the selected position in
 * the fragment arguments, and onActivityCreated reads them back into items and builds a
 * RecyclerView adapter over them. A tap invokes callback with the row position and dismisses the
 * sheet. The callback lives only in memory, so the sheet dismisses itself when it is recreated
 * from saved state. It also dismisses itself when the list is empty.
 */
package com.binance.dev.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.dialog.BaseBottomSheetDialog

class SelectGenderBottomDialog : BaseBottomSheetDialog() {

    /**
     * Defaults to a no-op, so a sheet shown without setCallBack still dismisses on tap but reports
     * nothing.
     */
    var callback: (Int) -> Unit = {}
        private set

    private val layoutId = R.layout.dialog_select_gender
    private val items = ArrayList<String>()
    /**
     * -1 matches no row, so no check mark is shown. An index past the end of the list also shows
     * none.
     */
    private var selectedPosition: Int = -1

    override fun getLayoutResId(): Int = layoutId

    fun setCallBack(callback: (Int) -> Unit = {}) {
        this.callback = callback
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The callback cannot be restored after recreation, so the dialog is closed instead.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        items.clear()
        arguments?.let {
            // A missing list key gives an empty list, which leads to the dismiss below.
            items.addAll(it.getStringArrayList(ArgumentItemKey) ?: arrayListOf())
            selectedPosition = it.getInt(ArgumentSelectedPositionKey, -1)
        }
        if (items.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }

        view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { recyclerView ->
            activity?.let {
                recyclerView.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
                recyclerView.adapter = object : RecyclerView.Adapter<GenderViewHolder>() {
                    override fun getItemCount(): Int {
                        return items.size
                    }

                    override fun onBindViewHolder(holder: GenderViewHolder, position: Int) {
                        val item = items[position]
                        holder.genderText.text = item
                        holder.checkIcon.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
                        // The divider is hidden only under the last row. With three items, rows 0
                        // and 1 show it and row 2 does not.
                        holder.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
                        holder.itemView.setOnClickListener {
                            // items is filled only once, before the adapter is set, so the bound
                            // position still names the tapped row.
                            callback.invoke(position)
                            dismissAllowingStateLoss()
                        }
                    }

                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenderViewHolder {
                        return GenderViewHolder(
                            LayoutInflater.from(activity).inflate(
                                R.layout.viewholder_gender_item,
                                parent,
                                false
                            )
                        )
                    }
                }
            }
        }
    }

    companion object Factory {

        private const val ArgumentItemKey = "KEY_EXTRA_CANCEL_TYPE"
        private const val ArgumentSelectedPositionKey = "KEY_SELECT_POSITION"

        fun newInstance(itemList: ArrayList<String>, selectedPosition: Int): SelectGenderBottomDialog {
            return SelectGenderBottomDialog().apply {
                arguments = Bundle().apply {
                    putStringArrayList(ArgumentItemKey, itemList)
                    putInt(ArgumentSelectedPositionKey, selectedPosition)
                }
            }
        }

        class GenderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val genderText: TextView = itemView.findViewById(R.id.tvGender)
            val checkIcon: ImageView = itemView.findViewById(R.id.ivSelected)
            val divider: View = itemView.findViewById(R.id.divider)
        }
    }
}
