/*
 * Data comes from the host activity's WireDepositViewModel. initData requests the Withdraw
 * methods, the businessType LiveData then calls showPaymentMethods, and that method flattens the
 * four method groups into one list for the adapter. Adding a card opens the payment module's card
 * screen under request code 100 and reloads the list when that screen returns OK. Every cast of
 * activity to DepositSendFiatActivity throws if the fragment is hosted anywhere else.
 */
package com.binance.dev.wallet.send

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
import com.binance.dev.wallet.deposit.PaymentMethodAdapter
import com.binance.dev.wallet.main.DepositSendFiatActivity
import com.binance.dev.wallet.repository.pojo.PayMethod
import com.binance.dev.wallet.repository.pojo.WalletPayMethod
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.payment.api.PaymentNavigator
import module.core.service.api.ServiceLocator

/**
 * Lists the linked payment methods a send (withdrawal) can go to. A choice is written into the
 * hosting activity's shared WireDepositViewModel, and then the fragment pops back. Wires are
 * linked accounts here, so the deposit screen's separate wire entry is hidden.
 */
class SendFiatSelectPaymentFragment : BaseAppFragment() {

    companion object {
        fun newInstance() = SendFiatSelectPaymentFragment()
    }

    /**
     * Layout shared with the deposit flow's payment selection.
     */
    override fun getLayoutId() = R.layout.fragment_deposit_fiat_select_payment
    private var payMethodAdapter: PaymentMethodAdapter? = null
    private lateinit var tvLinkedTitle: TextView
    private lateinit var viewLinkedLine: View
    /**
     * Taken from the host activity in initData, not created here, so the chosen method outlives
     * this fragment.
     */
    private lateinit var sendViewModel: WireDepositViewModel

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        // Each tapped row reaches onPaymentMethodSelected through this method reference.
        payMethodAdapter = PaymentMethodAdapter(context = requireActivity(), onPaymentSelectedAction = ::onPaymentMethodSelected)
        tvLinkedTitle = root.findViewById(R.id.tv_linked_title)
        viewLinkedLine = root.findViewById(R.id.view_linked_line)
        root.findViewById<LinearLayout>(R.id.wire_layout).visibility = View.GONE

        // Request code 100 must match the check in onActivityResult.
        root.findViewById<LinearLayout>(R.id.add_layout).subscribeClickAction(disposables) {
            // The card screen is obtained from the payment module through ServiceLocator, not
            // referenced directly.
            val intent = ServiceLocator.getService(PaymentNavigator::class.java).createCardIntent(requireActivity())
            // Tells the card screen that the add started from the send flow.
            intent.putExtra("add_paymethod_from", "add_paymethod_from_withdrawal")
            startActivityForResult(intent, 100)
        }

        root.findViewById<RecyclerView>(R.id.recycler_payment_accounts).apply {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            adapter = payMethodAdapter
        }
    }

    private fun onPaymentMethodSelected(payMethod: PayMethod) {
        // Stored before goBack, so the selection is already set when this screen is left.
        sendViewModel.payMethod = payMethod
        (activity as DepositSendFiatActivity).goBack()
    }

    /**
     * Any result other than RESULT_OK for request 100, including a cancelled card screen, leaves
     * this screen through goBack.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A payment method was added, so the list is loaded again
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) sendViewModel.fetchBusinessType("Withdraw")
        else if (requestCode == 100) (activity as DepositSendFiatActivity).goBack()
    }

    /**
     * After a hide/show switch onResume does not run, so the title is also restored here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showTitle()
    }

    /**
     * Covers the first display and the return from other activities such as the card screen.
     */
    override fun onResume() {
        super.onResume()
        showTitle()
    }

    /**
     * The activity's title bar is shared by its screens, so each appearance rewrites the back
     * button and the title.
     */
    private fun showTitle() {
        (activity as DepositSendFiatActivity).showBackButton(true)
        (activity as DepositSendFiatActivity).setTitleText(getString(R.string.deposit_fiat_payment_method_title))
    }

    override fun initData(savedInstanceState: Bundle?) {
        sendViewModel = (activity as DepositSendFiatActivity).currentViewModel()
        // Bound to the view lifecycle, so the observer stops when the view is destroyed and is
        // added again when it is recreated.
        sendViewModel.businessType.observe(viewLifecycleOwner, Observer(::showPaymentMethods))
        // The list is reloaded every time data is set up; the observer renders whatever comes
        // back.
        sendViewModel.fetchBusinessType("Withdraw")
    }

    /** ACH, debit cards, wires and international wires, each tagged with its type for the logo. */
    private fun showPaymentMethods(walletPayMethod: WalletPayMethod) {
        // The group order below is the display order: all ACH accounts first, then cards, wires
        // and international wires; a null group is skipped.
        val list = ArrayList<PayMethod>()
        listOf(
            walletPayMethod.aches to PayMethod.WALLET_PAYMENT_TYPE_ACH,
            walletPayMethod.creditCards to PayMethod.WALLET_PAYMENT_TYPE_DEBIT,
            walletPayMethod.wires to PayMethod.WALLET_PAYMENT_TYPE_WIRE,
            walletPayMethod.internationalWires to PayMethod.WALLET_PAYMENT_TYPE_INTL_WIRE
        ).forEach { (methods, type) ->
            methods?.forEach { item ->
                item.paymentType = type
                // Marks the entry equal (by equals) to the stored selection; with nothing chosen
                // yet, no entry is marked.
                item.hasSelected = item == sendViewModel.payMethod
                list.add(item)
            }
        }
        // The linked-accounts heading and divider are hidden when all four groups are empty or
        // null.
        val visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        tvLinkedTitle.visibility = visibility
        viewLinkedLine.visibility = visibility
        // The adapter receives the full rebuilt list each time; it is null only until initViews
        // creates it.
        payMethodAdapter?.setPayMethods(list)
    }
}
