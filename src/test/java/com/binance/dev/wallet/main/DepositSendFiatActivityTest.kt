package com.binance.dev.wallet.main

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.hybrid.BardActivity
import com.binance.dev.wallet.R
import com.binance.dev.wallet.WalletTestBase
import com.binance.dev.wallet.deposit.DepositFiatResultActivity
import com.binance.dev.wallet.deposit.SendFiatPendingResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DepositSendFiatActivityTest : WalletTestBase() {

    @Test
    fun achDepositFromTheWalletTabBelowTheMinimumIsRefusedThenCredited() {
        // A linked ACH account becomes the default payment method, which the screen names "Bank
        // ACC5" once it loads.
        backend.linkAchAccount(email, "acc-5566")
        val screen = fromWalletTab(R.id.ll_in, "USD", DepositSendFiatActivity::class.java)
        await { screen.text(R.id.tv_payment_name).takeIf { it == "Bank ACC5" } }
        settle()
        // 5 is below the 10.00 minimum, so preview shows the limit dialog rather than the total.
        screen.keypad("5")
        screen.tap(R.id.btn_preview)
        assertEquals("The minimum deposit is 10.00.", screen.dialog("DepositBncCommonDialog").findViewById<TextView>(R.id.tvAlertContent).text.toString())

        // The keypad appends, so typing 0 after 5 makes the amount 50, which passes the minimum.
        screen.keypad("0")
        screen.tap(R.id.btn_preview)
        await { screen.text(R.id.tv_total_amount).takeIf { it == "50" } }
        screen.tap(R.id.btn_deposit)
        // The confirmation dialog is found by an empty tag, and its right button goes on with the
        // deposit.
        screen.dialog("").findViewById<TextView>(R.id.rightButton).performClick()

        assertEquals(DepositFiatResultActivity::class.java.name, await { shadowOf(app).nextStartedActivity }.component!!.className)
        // stripTrailingZeros makes the check independent of the scale the backend stores, so 50.00
        // compares as "50".
        assertEquals("50", backend.freeBalance(email, "USD").stripTrailingZeros().toPlainString())
    }

    @Test
    fun wireDepositShowsTheBanksWireInstructions() {
        // With nothing linked, the payment name reads "Select payment method" until one is chosen.
        val screen = fiat(2)
        await { screen.text(R.id.tv_payment_name).takeIf { it == "Select payment method" } }
        screen.choosePayment()
        screen.tap(R.id.wire_layout)
        await { screen.text(R.id.tv_payment_name).takeIf { it == "Wire transfer" } }
        settle()
        screen.keypad("100")
        screen.tap(R.id.btn_preview)
        await { screen.text(R.id.tv_total_amount).takeIf { it == "100" } }
        screen.tap(R.id.btn_deposit)

        // The wire instructions load after the deposit, so the routing number is awaited before
        // the other fields are read.
        await { screen.text(R.id.tvRoutingNumber).takeIf { it == "021000021" } }
        assertEquals("Depository Trust Bank", screen.text(R.id.tvBankName))
        assertEquals("4001726658", screen.text(R.id.tvAccountNumber))
    }

    @Test
    fun debitCardDepositOpensTheCardCheckPage() {
        backend.linkAchAccount(email, "acc-5566")
        val card = backend.addDebitCard(email, "Visa Bank", "4111111111111111")
        val screen = fiat(2)
        await { screen.text(R.id.tv_payment_name).takeIf { it == "Bank ACC5" } }
        screen.choosePayment()
        // The list is awaited until both rows are laid out, the ACH account and the added card.
        val list = await { screen.findViewById<RecyclerView>(R.id.recycler_payment_accounts)?.laidOut()?.takeIf { it.childCount == 2 } }
        list.getChildAt(1).performClick() // ACH accounts first, then cards
        await { screen.text(R.id.tv_payment_name).takeIf { it == "Visa Bank" } }
        settle()
        screen.keypad("20")
        screen.tap(R.id.btn_preview)
        await { screen.text(R.id.tv_total_amount).takeIf { it == "20" } }
        screen.tap(R.id.btn_deposit)
        screen.dialog("").findViewById<TextView>(R.id.rightButton).performClick()

        val page = await { shadowOf(screen).nextStartedActivityForResult }.intent
        assertEquals(BardActivity::class.java.name, page.component!!.className)
        // The card check page URL carries the amount and the id returned by addDebitCard.
        assertEquals("${backend.baseUrl}/en/usercenter/h5/pt3ds?amount=20&id=$card", page.getStringExtra("bundle_web_url"))
    }

    @Test
    fun sendToTheBankFromTheWalletTabTakesTheTextedCode() {
        backend.linkAchAccount(email, "acc-5566")
        backend.deposit(email, "USD", "100")
        val screen = fromWalletTab(R.id.ll_out, "USD", DepositSendFiatActivity::class.java)
        await { screen.text(R.id.tv_payment_name).takeIf { it == "Bank ACC5" } }
        settle()
        screen.keypad("5")
        screen.tap(R.id.btn_preview)
        // Typing 5 stays below the 10.00 minimum here too, so preview raises the limit dialog
        // named in this tag.
        screen.dialog("BncCommonDialog-The minimum amount is 10.00.") // the limit message

        // The leading "<" removes the 5 typed before, so the amount becomes 60, as the total then
        // shows.
        screen.keypad("<60")
        screen.tap(R.id.btn_preview)
        await { screen.text(R.id.tv_total_amount).takeIf { it == "60" } }
        screen.tap(R.id.btn_deposit)
        // A send asks for the texted code rather than a confirmation dialog.
        screen.enterTextedCode()

        assertEquals(SendFiatPendingResultActivity::class.java.name, await { shadowOf(app).nextStartedActivity }.component!!.className)
        // 100 deposited less the 60 sent leaves 40 free.
        assertEquals("40", backend.freeBalance(email, "USD").stripTrailingZeros().toPlainString())
        // The send screen closes itself once the pending result screen starts.
        assertTrue(screen.isFinishing)
    }

    /** Opens the payment methods and waits until the amount page has slid away. */
    private fun Activity.choosePayment() {
        tap(R.id.payment_layout)
        endSlide()
        settle()
    }
}
