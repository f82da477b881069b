/*
 * Lets the user choose a payment method for a fiat deposit inside `DepositSendFiatActivity`,
 * sharing that activity's `WireDepositViewModel`. `initData` takes the view model, observes
 * `businessType` and fetches the "Deposit" methods, which `showPaymentMethods` merges into the
 * adapter. Choosing a listed method or the wire row writes `payMethod` on the shared view model
 * and calls `goBack` on the host. The add row opens a card screen with request code 100. An OK
 * result refetches the list, and any other result goes back. Every cast assumes the host is
 * `DepositSendFiatActivity`.
 */
package com.binance.dev.wallet.deposit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendFiatActivity
import com.binance.dev.wallet.repository.pojo.PayMethod
import com.binance.dev.wallet.repository.pojo.WalletPayMethod
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.payment.api.PaymentNavigator
import module.core.service.api.ServiceLocator

class DepositFiatSelectPaymentFragment : BaseAppFragment() {

    companion object Factory {
        fun create() = DepositFiatSelectPaymentFragment()
    }

    override fun getLayoutId() = R.layout.fragment_deposit_fiat_select_payment
    private var payMethodAdapter: PaymentMethodAdapter? = null
    private lateinit var recyclerPayAccouts: RecyclerView
    private lateinit var tvLinkedTitle: TextView
    private lateinit var viewLinkedLine: View
    private lateinit var addLayout : LinearLayout
    private lateinit var wireLayout : LinearLayout
    /**
     * Assigned in `initData`. The click handlers and `onActivityResult` read it, so they depend on
     * `initData` having run first.
     */
    private lateinit var sendViewModel: WireDepositViewModel

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        // `activity!!` throws if the fragment is not attached when its views are built.
        payMethodAdapter = PaymentMethodAdapter(context = activity!!, onPaymentSelectedAction = ::onPaymentMethodSelected)
        recyclerPayAccouts = root.findViewById(R.id.recycler_payment_accounts)
        tvLinkedTitle = root.findViewById(R.id.tv_linked_title)
        viewLinkedLine = root.findViewById(R.id.view_linked_line)
        addLayout = root.findViewById(R.id.add_layout)
        wireLayout = root.findViewById(R.id.wire_layout)

        // Request code 100 must match the check in onActivityResult.
        addLayout.subscribeClickAction(disposables, {
            PaymentNavigator::class.java.let {
                val intent = ServiceLocator.getService(it).createCardIntent(activity!!)
                intent.putExtra("add_paymethod_from", "add_paymethod_from_deposit")
                startActivityForResult(intent, 100)
            }
        })

        wireLayout.subscribeClickAction(disposables, {
            // Wire is not part of the fetched list. It is built here with the fixed `paymentType`
            // "WIRE" and `modeType` "wire".
            sendViewModel.payMethod = PayMethod(bankName = getString(R.string.deposit_fiat_payment_method_wire), paymentType = "WIRE", modeType = "wire")
            (activity as DepositSendFiatActivity).goBack()
        })

        recyclerPayAccouts.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        recyclerPayAccouts.adapter = payMethodAdapter
    }

    private fun onPaymentMethodSelected(payMethod: PayMethod) {
        sendViewModel.payMethod = payMethod
        (activity as DepositSendFiatActivity).goBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A payment method was added, so the list is loaded again
        if ((requestCode == 100) && (resultCode == Activity.RESULT_OK)) sendViewModel.fetchBusinessType("Deposit")
        else if (requestCode == 100) (activity as DepositSendFiatActivity).goBack()
    }

    /**
     * Show and hide transactions do not call `onResume` again, so the back button and title are
     * restored here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as DepositSendFiatActivity).showBackButton(true)
            (activity as DepositSendFiatActivity).setTitleText(getString(R.string.deposit_fiat_payment_method_title))
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as DepositSendFiatActivity).showBackButton(true)
        (activity as DepositSendFiatActivity).setTitleText(getString(R.string.deposit_fiat_payment_method_title))
    }

    override fun initData(savedInstanceState: Bundle?) {
        sendViewModel = (activity as DepositSendFiatActivity).currentViewModel()
        // The observer follows the view lifecycle, so it stops when the view is destroyed. Every
        // later fetch, including the one after adding a card, renders the list again.
        sendViewModel.businessType.observe(this.viewLifecycleOwner, Observer(::showPaymentMethods))
        sendViewModel.fetchBusinessType("Deposit")
    }

    private fun showPaymentMethods(walletPayMethod: WalletPayMethod) {
        // Rebuilt on each emission, with ACH items first and then cards.
        val list = mutableListOf<PayMethod>()
        walletPayMethod.aches?.let {
            it.forEach { item ->
                item.paymentType = "ach"
                list.add(item)
                // `hasSelected` is only set to true here and is never cleared in this code.
                if(item==sendViewModel.payMethod) item.hasSelected = true
            }
        }
        walletPayMethod.creditCards?.let {
            it.forEach { item ->
                item.paymentType = "debit"
                list.add(item)
                if(item==sendViewModel.payMethod) item.hasSelected = true
            }
        }

        // For example, no ACH accounts and no cards give a size of 0, which hides the linked title
        // and divider.
        if(list.size==0) {
            tvLinkedTitle.visibility = View.GONE
            viewLinkedLine.visibility = View.GONE
        }else {
            tvLinkedTitle.visibility = View.VISIBLE
            viewLinkedLine.visibility = View.VISIBLE
        }

        // Passes a new `ArrayList` copy of the merged list to the adapter.
        payMethodAdapter?.setPayMethods(ArrayList(list))
    }
}
