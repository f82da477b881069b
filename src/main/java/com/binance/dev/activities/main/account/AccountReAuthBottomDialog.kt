/*
 * Bottom sheet offering two actions for a payment account that needs re-authorisation. The re-auth
 * button starts the payment intent built for accountNumId, and the remove button runs
 * removeListener; both then dismiss the sheet. A button missing from the layout is skipped by the
 * safe call, and with no attached context the intent is neither built nor started.
 */
package com.binance.dev.activities.main.account

import android.os.Bundle
import android.view.View
import android.widget.Button
import module.core.service.api.ServiceLocator
import com.binance.dev.R
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import com.binance.payment.api.PaymentNavigator

class AccountReAuthBottomDialog(
    private val accountNumId: String = "",
    private val removeListener: () -> Unit = {}
) : BaseBottomSheetDialog() {
    override fun getLayoutResId() = R.layout.account_reauth_bottom_dialog
    private val paymentService: PaymentNavigator =
        ServiceLocator.getService(PaymentNavigator::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnReauth)?.setOnClickListener {
            context?.startActivity(
                paymentService.createPaymentIntent(
                    requireContext(),
                    accountNumId
                )
            )
            dismiss()
        }
        view.findViewById<Button>(R.id.btnRemove)?.setOnClickListener {
            removeListener()
            dismiss()
        }
    }
}
