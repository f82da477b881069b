/*
 * Drives the asset detail screen opened from the Wallet tab: its transaction history list, the
 * history filter sheet, a withdrawal's own detail page and the recurring buy list. openDetail taps
 * the asset's row and starts the screen that tap launched. filter opens the sheet, hands it to a
 * lambda that sets the choices, then applies them. Each test seeds its state in the stub backend
 * first, then reads results both from the screens and back from the backend.
 */
package com.binance.dev.wallet.balance

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.wallet.R
import com.binance.dev.wallet.WalletTestBase
import com.binance.dev.wallet.fundshistory.TransactionHistoryDetailActivity
import com.binance.dev.wallet.recurring.RecurringPurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class WalletDetailActivityTest : WalletTestBase() {

    @Test
    fun historyListsTheOnChainDepositAndOpensItsDetail() {
        backend.receiveOnChain(email, "BTC", "BTC", "0.25")
        val detail = openDetail("BTC")
        val rows = detail.findViewById<RecyclerView>(R.id.transactionHistoryRecyclerView)
        // The list is laid out by hand, since no frame does it, so that a row exists to read.
        val row = await { rows.laidOut().getChildAt(0) }
        assertEquals("+0.25 BTC", row.findViewById<TextView>(R.id.tvCoinAmount).text.toString())

        row.performClick()
        val opened = started(TransactionHistoryDetailActivity::class.java)
        val page = start(TransactionHistoryDetailActivity::class.java, opened)
        await { page.text(R.id.status).takeIf { it == "Successful" } }
    }

    @Test
    fun aWithdrawalAwaitingTheMailIsResentThenCancelledFromItsDetail() {
        backend.deposit(email, "BTC", "0.5")
        // The address is "bc1q" plus 38 nines, 42 characters in all.
        val id = backend.withdrawalAwaitingMail(email, "BTC", "BTC", "bc1q" + "9".repeat(38), "0.1")
        // The first mailed code is kept so that the resend can be told apart from it.
        val mailed = backend.lastCode(email)
        val intent = Intent(app, TransactionHistoryDetailActivity::class.java).putExtra("bundle_id", id)
            .putExtra("bundle_code", "BTC").putExtra("bundle_type", 5)
        val page = start(TransactionHistoryDetailActivity::class.java, intent)
        await { page.text(R.id.status).takeIf { it == "Awaiting verification" } }

        page.click(R.id.btnResendEmail)
        await { backend.lastCode(email).takeIf { it != mailed } }
        page.click(R.id.tvCancelTransaction)
        page.dialog("CancelTransactionDialog").findViewById<TextView>(R.id.rightButton).performClick()
        await { page.isFinishing.takeIf { it } }
        assertEquals("6", backend.cryptoMovesOf(email).single()["status"])
        // The free balance is back to the full 0.5 deposited, so the cancelled 0.1 no longer
        // counts against it.
        assertEquals("0.5", backend.freeBalance(email, "BTC").stripTrailingZeros().toPlainString())
    }

    @Test
    fun historyFilterNarrowsTheListByPeriodTypeAndCancelled() {
        backend.receiveOnChain(email, "BTC", "BTC", "0.25", daysAgo = 3)
        backend.receiveOnChain(email, "BTC", "BTC", "0.5")
        backend.cancelWithdrawal(email, backend.withdrawalAwaitingMail(email, "BTC", "BTC", "bc1q" + "9".repeat(38), "0.1"))
        val detail = openDetail("BTC")
        val rows = detail.findViewById<RecyclerView>(R.id.transactionHistoryRecyclerView)
        // Rows are read as sorted amount texts, so the check does not depend on the order the list
        // shows them in.
        fun amounts() = rows.laidOut().let { r -> (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.tvCoinAmount).text.toString() }.sorted() }
        // If the wait gives up with an AssertionError, it is rethrown naming both the rows shown
        // and the rows wanted.
        fun expect(want: List<String>) = try { await { amounts().takeIf { it == want } } } catch (e: AssertionError) { throw AssertionError("rows ${amounts()}, not $want") }
        // Three rows to start with: 0.25 from three days ago, 0.5 from today and the cancelled
        // withdrawal.
        await { amounts().takeIf { it.size == 3 } }

        // The one-day period drops the deposit from three days ago and keeps today's deposit and
        // the cancelled withdrawal.
        detail.filter { await { it.withText(detail.getString(R.string.deposit_1_day)) }.performClick() }
        expect(listOf("+0.5 BTC", "Cancelled")) // a cancelled row shows its state
        detail.filter { sheet ->
            sheet.findViewById<View>(R.id.typeHistory).performClick()
            val frame = sheet.findViewById<android.view.ViewGroup>(R.id.container) // the type list (also id container) sits inside
            await { (0 until frame.childCount).map { frame.getChildAt(it).findViewById<View>(R.id.container) }
                .filterIsInstance<RecyclerView>().firstOrNull()?.laidOut()?.getChildAt(2) }.performClick() // Withdrawals
        }
        // With Withdrawals as the type, only the cancelled withdrawal row is left.
        expect(listOf("Cancelled"))
        detail.filter { it.findViewById<SwitchCompat>(R.id.switchButton).isChecked = true }
        expect(emptyList())
    }

    @Test
    fun aRecurringBuyIsListedOpenedAndCancelled() {
        backend.deposit(email, "BTC", "0.5")
        backend.recurringBuy(email, "BTC", "60", "3")
        val detail = openDetail("BTC")
        val plans = detail.findViewById<RecyclerView>(R.id.recurringRecyclerView)
        // Waits for two laid-out rows before looking for the plan's text, then taps the whole row
        // that holds it.
        await { plans.laidOut().takeIf { it.childCount == 2 }?.withText("$60.00 Weekly") }.rowOf(plans).performClick()
        val opened = detail.awaitStarted()
        val page = start(RecurringPurchaseActivity::class.java, opened.intent)
        await { page.text(R.id.tv_purchase_type_name).takeIf { it == "Weekly" } }
        // The next purchase falls seven days from today, matching the Weekly plan; each value is
        // read from the tv_value inside its own row view.
        assertEquals(listOf("$60.00", "WALLET", LocalDate.now().plusDays(7).toString()),
            listOf(R.id.purchase_amount, R.id.payment_method, R.id.next_purchase).map { page.findViewById<View>(it).findViewById<TextView>(R.id.tv_value).text.toString() })

        // tap waits 600 ms first, because this button ignores a second tap within half a second.
        page.tap(R.id.btnCancelRecurringBuy)
        page.dialog("cancelRecurringBuyDialog").findViewById<TextView>(R.id.rightButton).performClick()
        await { page.isFinishing.takeIf { it } }
        assertEquals(emptyList<Any>(), backend.recurringPlansOf(email))
        // Hands the finished page's result back to the detail screen, after which its plan list
        // drops to one row.
        returnResult(detail, opened.intent, page)
        await { plans.laidOut().takeIf { it.childCount == 1 } }
    }

    /** Opens the asset's detail by tapping its row on the Wallet tab. */
    private fun openDetail(code: String): WalletDetailActivity {
        val coins = walletTab().findViewById<RecyclerView>(R.id.recyclerView)
        // withText finds the view showing the code, rowOf climbs up to its list row, and the tap
        // on that row opens the detail.
        await { coins.laidOut().withText(code) }.rowOf(coins).performClick()
        return start(WalletDetailActivity::class.java, started(WalletDetailActivity::class.java))
    }

    /** Opens the history filter, lets [choose] set it, applies it. */
    private fun WalletDetailActivity.filter(choose: (View) -> Unit) {
        click(R.id.transactionHistoryMore)
        val sheet = dialog("openHistoryTransactionFilterDialog")
        // Waits for the sheet's apply button to exist before choose runs, so the lambda sees a
        // built sheet.
        await { sheet.findViewById<View>(R.id.applyBt) }
        choose(sheet)
        // The same 600 ms pause that tap uses before its click.
        Thread.sleep(600)
        sheet.findViewById<View>(R.id.applyBt).performClick()
    }
}
