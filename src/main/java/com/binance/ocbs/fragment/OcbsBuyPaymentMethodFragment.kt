/*
 * Shows the payment cards passed in the arguments in a vertical list with dividers. Picking a card
 * or the add entry is reported to the listener that the caller sets. While the fragment is visible
 * it turns the host OcbsTradeActivity's back button on, the opposite of the buy screen.
 */
package com.binance.ocbs.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.fragment.BackPressHandler
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.ocbs.R
import com.binance.ocbs.activity.OcbsTradeActivity
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import com.binance.ocbs.fragment.paymentmethod.PaymentMethodAdapter

class OcbsBuyPaymentMethodFragment : BaseAppFragment(), BackPressHandler {

    /**
     * Receives the adapter's taps. When no listener is set, taps are ignored.
     */
    interface PaymentMethodListener {
        fun onPaymentMethodSelected(index: Int, payment: PaymentCardInfo)
        fun onAddPaymentMethod()
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_ocbs_buy_payment_method
    private lateinit var recyclerView: RecyclerView
    var listener: PaymentMethodListener? = null
    /**
     * Owned by this fragment and filled from the arguments. The adapter gets this same list
     * instance.
     */
    private val paymentList = ArrayList<PaymentCardInfo>()

    /**
     * recyclerView is lateinit and must already have been assigned by initViews, otherwise the
     * access below throws.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // put extra data into paymentList
        val paymentMethods =
            arguments?.getParcelableArrayList<PaymentCardInfo>("KEY_EXTRA_PAYMENT_LIST")
        paymentMethods?.let {
            // The list is cleared before copying, so running this again does not duplicate
            // entries. Without the argument, the list keeps its current contents.
            paymentList.clear()
            paymentList.addAll(it)
        }

        val grey600 = ContextCompat.getColor(recyclerView.context, R.color.grey_600)
        val colorDrawable = ColorDrawable(grey600)
        val dividerWidth = recyclerView.resources.getDimensionPixelSize(R.dimen.dp_1)
        recyclerView.addItemDecoration(DividerItemDecoration2(colorDrawable, dividerWidth, 0))

        recyclerView.layoutManager =
            LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        recyclerView.adapter = PaymentMethodAdapter(
            paymentList, activity!!,
            onPaymentSelectedAction = { position, paymentCardInfo ->
                listener?.onPaymentMethodSelected(position, paymentCardInfo)
            },
            onAddPaymentMethodAction = {
                listener?.onAddPaymentMethod()
            }
        )
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        recyclerView = root.findViewById(R.id.recycler_view)
    }

    /**
     * Reports the back press as handled while taking no action of its own.
     */
    override fun onBackPressed(): Boolean {
        // do nothing
        return true
    }

    /**
     * Kept in step with onResume, because showing the fragment after it was hidden does not call
     * onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as OcbsTradeActivity).setBackVisible(true)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as OcbsTradeActivity).setBackVisible(true)
    }

    companion object {
        fun newInstance(list: ArrayList<PaymentCardInfo>): OcbsBuyPaymentMethodFragment {
            val fragment = OcbsBuyPaymentMethodFragment()
            val args = Bundle().apply {
                putParcelableArrayList("KEY_EXTRA_PAYMENT_LIST", list)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * The child views are looked up once, when the holder is created, and reused on every
         * bind.
         */
        class PaymentMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val selectIconView: ImageView = view.findViewById(R.id.iv_select)
            val nameView: TextView = view.findViewById(R.id.tv_name)
            val amountView: TextView = view.findViewById(R.id.tv_amount)
            val limitView: TextView = view.findViewById(R.id.tv_limit)
            val reauthRequiredView: TextView = view.findViewById(R.id.reauth_required)
            val logoView: ImageView = view.findViewById(R.id.iv_logo)
        }

        class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
