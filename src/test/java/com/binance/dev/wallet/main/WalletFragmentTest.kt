package com.binance.dev.wallet.main

import android.widget.TextView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.WalletTestBase
import com.binance.dev.wallet.choosecoin.ChooseFundsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletFragmentTest : WalletTestBase() {

    @Test
    fun walletTabShowsTheTotalHidesItOnTheEyeAndOpensDeposit() {
        backend.deposit(email, "BTC", "0.5")
        val tab = walletTab()
        val total = tab.findViewById<TextView>(R.id.usdValue)
        await { total.text.toString().takeIf { it.matches(Regex("\\$[0-9.]+")) } } // the total, once the balances arrived
        assertTrue(tab.findViewById<TextView>(R.id.dailyChange).text.startsWith("+$500.00/")) // BTC rose since yesterday

        tab.findViewById<android.view.View>(R.id.ivFundsEye).performClick()
        await { total.text.toString().takeIf { it == "$" + app.getString(R.string.hide_balance) } }

        tab.findViewById<android.view.View>(R.id.ll_in).performClick()
        val opened = started(ChooseFundsActivity::class.java)
        assertEquals(2, opened.getIntExtra("bundle_action", 0))
    }
}
