/*
 * Checks that an ACH account flagged for re-authentication becomes usable again once the user
 * completes the bank link from the Account tab's re-auth dialog.
 */
package com.binance.dev.payment.activity.viewholder

import android.view.View
import com.binance.dev.wallet.WalletTestBase
import com.pelleza.link_sdk_web.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReauthAchPaymentActivityTest : WalletTestBase() {

    @Test
    fun loggingInToTheBankAgainFromTheAccountTabMakesTheAccountUsable() {
        val id = backend.linkAchAccount(email, "acc-7788")
        backend.requireReauth(email, id)
        // Row 0 is this account, because the list shows the user's methods before the add row.
        accountPayMethods().getChildAt(0).performClick()
        main.dialog("AccountReAuthBottomDialogTag").findViewById<View>(com.binance.dev.R.id.btnReauth).performClick()
        val reauth = start(ReauthAchPaymentActivity::class.java, started(ReauthAchPaymentActivity::class.java))

        finishBankLink(reauth, R.id.link_connect)

        await { reauth.isFinishing.takeIf { it } }
        // The backend's reAuth.Hidden flag reading false is the sign that the account is usable
        // again.
        assertEquals(false, backend.payMethodsOf(email).single()["reAuth.Hidden"])
    }
}
