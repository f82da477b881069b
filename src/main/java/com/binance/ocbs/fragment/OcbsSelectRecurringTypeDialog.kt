/*
 * Shows a fixed-width centred dialog that lists recurring purchase types and reports the one the
 * user taps. newInstance puts the list in the arguments bundle, initData copies it into typeList,
 * and the inner adapter that initViews attaches to the recycler view reads typeList directly.
 * Tapping a row that is not already selected shows its check icon and calls listener with the row
 * position and name. Tapping any row then closes the dialog.
 */
package com.binance.ocbs.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.fragment.BaseCenterVerticalDialogFragment
import com.binance.dev.base.util.DensityUtil
import com.binance.ocbs.R
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean

class OcbsSelectRecurringTypeDialog : BaseCenterVerticalDialogFragment() {

    /**
     * When null, a tap still closes the dialog but reports nothing.
     */
    var listener: OnTypeSelectedListener? = null

    private val typeList: ArrayList<RecurringTypeBean> = ArrayList()

    private var layoutId = R.layout.fragment_dialog_select_purchase_type

    private var tag = javaClass.simpleName


    override val logTag get() = tag

    override fun getLayoutId(): Int = layoutId

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        root.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            // The activity!! call throws if the fragment is not attached. Rows stack top to
            // bottom.
            layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            adapter = RecurringTypeAdapter()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // If the key is missing or holds null, typeList keeps its contents, so a fresh dialog
        // shows zero rows. Otherwise the list is replaced, not appended to.
        arguments?.getParcelableArrayList<RecurringTypeBean>(EXTRA_TYPE_LIST)?.let {
            typeList.clear()
            typeList.addAll(it)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // The width is 265 dp converted to pixels and the height wraps the content. This runs
            // in onStart, after the dialog window exists.
            it.setLayout(DensityUtil.dp(appContext!!, 265f), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    inner class RecurringTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(appContext)
                    .inflate(R.layout.layout_item_recurring_type, parent, false)
            return RecurringTypeViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as RecurringTypeViewHolder
            val bean = typeList[position]

            viewHolder.titleView.text = bean.purchaseTypeName
            // GONE also removes the icon's space from the row.
            viewHolder.checkIcon.visibility = if(bean.isSelected) View.VISIBLE else View.GONE

            viewHolder.itemView.setOnClickListener {
                // Tapping the type that is already selected skips the listener. This code never
                // changes the bean's isSelected flag, so the caller must work out the new
                // selection from position.
                if(!bean.isSelected) {
                    viewHolder.checkIcon.visibility = View.VISIBLE
                    // position is the value captured when this row was bound.
                    listener?.onTypeSelected(position, bean.purchaseTypeName)
                }
                dismiss()
            }
        }

        override fun getItemCount() = typeList.size
    }

    inner class RecurringTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_type)
        val checkIcon: ImageView = view.findViewById(R.id.iv_selected)
    }

    companion object {
        const val EXTRA_TYPE_LIST = "EXTRA_TYPE_LIST"

        /**
         * A null list is stored as a null entry, which initData ignores, so the dialog opens
         * empty.
         */
        fun newInstance(typeList: ArrayList<RecurringTypeBean>?): OcbsSelectRecurringTypeDialog {
            return OcbsSelectRecurringTypeDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(EXTRA_TYPE_LIST, typeList)
                }
            }
        }
    }

    interface OnTypeSelectedListener {
        /**
         * position indexes the list given to newInstance, and typeName is that bean's
         * purchaseTypeName.
         */
        fun onTypeSelected(position: Int, typeName: String)
    }
}
