package com.binance.dev.wallet.main

import android.widget.TextView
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
    fun achDepositBelowTheMinimumIsRefusedThenCredited() {
        backend.linkAchAccount(email, "acc-5566")
        val screen = fiat(2)
        await { screen.text(R.id.tv_payment_name).takeIf { it == "Bank ACC5" } }
        settle()
        screen.keypad("5")
        screen.tap(R.id.btn_preview)
        assertEquals("The minimum deposit is 10.00.", screen.dialog("DepositBncCommonDialog").findViewById<TextView>(R.id.tvAlertContent).text.toString())

        screen.keypad("0")
        screen.tap(R.id.btn_preview)
        await { screen.text(R.id.tv_total_amount).takeIf { it == "50" } }
        screen.tap(R.id.btn_deposit)
        screen.dialog("").findViewById<TextView>(R.id.rightButton).performClick()

        assertEquals(DepositFiatResultActivity::class.java.name, await { shadowOf(app).nextStartedActivity }.component!!.className)
        assertEquals("50", backend.freeBalance(email, "USD").stripTrailingZeros().toPlainString())
    }

    @Test
    fun sendToTheBankTakesTheTextedCode() {
        backend.bindMobile(email, "1", "5551234567")
        backend.linkAchAccount(email, "acc-5566")
        backend.deposit(email, "USD", "100")
        val screen = fiat(1)
        await { screen.text(R.id.tv_payment_name).takeIf { it == "Bank ACC5" } }
        settle()
        screen.keypad("5")
        screen.tap(R.id.btn_preview)
        screen.dialog("BncCommonDialog-The minimum amount is 10.00.") // the limit message

        screen.keypad("<60")
        screen.tap(R.id.btn_preview)
        await { screen.text(R.id.tv_total_amount).takeIf { it == "60" } }
        screen.tap(R.id.btn_deposit)
        screen.enterTextedCode()

        assertEquals(SendFiatPendingResultActivity::class.java.name, await { shadowOf(app).nextStartedActivity }.component!!.className)
        assertEquals("40", backend.freeBalance(email, "USD").stripTrailingZeros().toPlainString())
        assertTrue(screen.isFinishing)
    }
}
