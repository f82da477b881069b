/*
 * Covers the add-method screen and the forms it leads to. open starts the screen with a caller tag
 * and waits for its list, and each tag must get its own list of method titles. The other tests
 * follow one method to its form. They cover an ACH link through the bank-link screen, an
 * international wire with country and state picked on their own screens, and a change of country.
 * The last adds a debit card from a web page through its JS bridge. Each checks the single method
 * the backend saved and that its id is handed back in bundle_id.
 */
package com.binance.dev.payment.activity

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.bard.bridge.JSPluginHost
import com.binance.bard.webview.BardWebView
import com.binance.dev.hybrid.BardActivity
import com.binance.dev.wallet.WalletTestBase
import com.binance.dev.payment.R
import com.components.basic.edittext.USWidgetEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddPaymentActivityTest : WalletTestBase() {

    private fun open(from: String?): Pair<AddPaymentActivity, RecyclerView> {
        // A null from starts the screen with the extra set to null, the case that lists every
        // method.
        val intent = Intent(app, AddPaymentActivity::class.java).putExtra(AddPaymentActivity.ADD_PAYMENTTYPE_FROM, from)
        val activity = start(AddPaymentActivity::class.java, intent)
        val list = activity.findViewById<RecyclerView>(R.id.rv)
        // The list is laid out only after the adapter has items, so there are rows for getChildAt.
        await { list.adapter?.takeIf { it.itemCount > 0 } }
        return activity to list.laidOut()
    }

    private fun Activity.field(id: Int) = findViewById<USWidgetEditText>(id)

    /** Taps [field] of [form] until its list has loaded, picks [row] (after typing [search]) in the picker it opens. */
    private fun pick(form: Activity, field: Int, picker: Class<out Activity>, row: Int, search: String? = null) {
        val opened = await {
            // Taps again on each poll, since the picker starts only once the field's list has
            // loaded.
            form.field(field).editText!!.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0f, 0f, 0))
            shadowOf(form).nextStartedActivityForResult
        }
        val screen = start(picker, opened.intent)
        // With search set, the text is typed first, and row is counted in the list as it stands
        // after that.
        search?.let { screen.findViewById<EditText>(R.id.editSearch).setText(it) }
        screen.findViewById<RecyclerView>(R.id.recyclerView).laidOut().getChildAt(row).performClick()
        returnResult(form, opened.intent, screen)
    }

    /**
     * Reads the titles of the laid-out rows in order; rows not laid out are not read.
     */
    private fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.contentTitle).text.toString() }

    @Test
    fun eachCallerIsOfferedItsOwnMethods() {
        // With no caller all four methods show, withdrawal leaves out the debit card, and deposit
        // keeps only the card and ACH.
        assertEquals(listOf("Debit card", "Bank account (ACH)", "Domestic wire", "International wire"), open(null).second.titles())
        assertEquals(listOf("Bank account (ACH)", "Domestic wire", "International wire"), open(AddPaymentActivity.ADD_PAYMENTTYPE_FROM_WITHDRAWAL).second.titles())
        assertEquals(listOf("Debit card", "Bank account (ACH)"), open(AddPaymentActivity.ADD_PAYMENTTYPE_FROM_DEPOSIT).second.titles())
    }

    @Test
    fun achLinkedThroughTheBankLinkScreenIsListed() {
        val (activity, list) = open(AddPaymentActivity.ADD_PAYMENTTYPE_FROM_DEPOSIT)
        // takeUnless keeps the wait going while the latest dialog is still showing, so it ends
        // only after that dialog has closed.
        await { ShadowDialog.getLatestDialog()?.takeUnless { it.isShowing } } // the bank-link settings have arrived
        // Row 1 of the deposit list is the ACH method checked above.
        list.getChildAt(1).performClick()
        val opened = activity.awaitStarted()
        assertEquals(AddAchPaymentActivityV2::class.java.name, opened.intent.component!!.className)

        val ach = start(AddAchPaymentActivityV2::class.java, opened.intent)
        // link_connect is the bank-link screen's connect button; finishBankLink passes that
        // screen's result back to the ACH form.
        finishBankLink(ach, com.pelleza.link_sdk_web.R.id.link_connect)
        val done = await { ach.findViewById<View>(com.binance.dev.base.R.id.btnAction) }
        done.performClick()
        returnResult(activity, opened.intent, ach)

        val added = backend.payMethodsOf(email).single()
        assertEquals("ach", added["paymentType"])
        // The add screen itself must finish with RESULT_OK, besides the id.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(added["id"], shadowOf(activity).resultIntent.getStringExtra("bundle_id"))
    }

    @Test
    fun internationalWireWithPickedCountryAndStateIsSavedOnceItsSwiftCodeIsRight() {
        val (activity, list) = open(null)
        // Row 3 of the full list is the international wire.
        list.getChildAt(3).performClick()
        val wire = start(AddInternationalWirePaymentActivity::class.java, activity.awaitStarted().intent)
        mapOf(R.id.etBankName to "Lloyds", R.id.etBankAccountNumber to "31926819", R.id.etSwiftCode to "LOYDGB2LX",
            R.id.etStreet to "1 Main St", R.id.etCity to "Austin", R.id.etZipCode to "73301").forEach { (id, text) -> wire.field(id).setText(text) }
        wire.click(R.id.next)
        // The nine-letter swift code must get the swift-code error on Next; the eight-letter code
        // replaces it before the pickers.
        assertEquals(wire.getString(R.string.payment_enter_swift_code_tips), wire.field(R.id.etSwiftCode).error)
        wire.field(R.id.etSwiftCode).setText("LOYDGB2L")

        pick(wire, R.id.etCountry, RegionSelectActivity::class.java, 0, search = "United States")
        // Row 3 of the state list must be the state checked on the next line.
        pick(wire, R.id.etState, UsStateActivity::class.java, 3)
        assertEquals("United States" to "Texas", wire.field(R.id.etCountry).getTextContent() to wire.field(R.id.etState).getTextContent())
        wire.click(R.id.next)
        // With country and state set, Next starts the second step for a result.
        val second = wire.awaitStarted()
        val step2 = start(AddInternationalWirePaymentStepSecondActivity::class.java, second.intent)
        step2.click(R.id.tvSubmit)
        await { step2.findViewById<View>(com.binance.dev.base.R.id.btnAction) }.performClick()
        returnResult(wire, second.intent, step2)

        val added = backend.payMethodsOf(email).single()
        assertEquals("intl wire", added["paymentType"])
        assertEquals(added["id"], shadowOf(wire).resultIntent.getStringExtra("bundle_id"))
    }

    @Test
    fun stateCanBeTypedAgainOnceAnotherCountryReplacesTheUnitedStates() {
        val (activity, list) = open(null)
        list.getChildAt(3).performClick()
        val wire = start(AddInternationalWirePaymentActivity::class.java, activity.awaitStarted().intent)
        pick(wire, R.id.etCountry, RegionSelectActivity::class.java, 0, search = "United States")
        // Canada replaces the United States as the country, after which the state field must
        // accept typing again.
        pick(wire, R.id.etCountry, RegionSelectActivity::class.java, 0, search = "Canada")
        assertEquals("Canada", wire.field(R.id.etCountry).getTextContent())
        // A TYPE_NULL input type would mean the state could only be picked from the list.
        assertNotEquals(InputType.TYPE_NULL, wire.field(R.id.etState).editText!!.inputType)
    }

    @Test
    fun debitCardAddedOnTheCardPageFromTheAccountTabIsHandedBack() {
        val (add, opened) = addPaymentMethod("Debit card")
        // The debit card method opens a web page on the backend's host instead of a native form.
        assertEquals("${backend.baseUrl}/en/usercenter/settings/add-debit-card", opened.getStringExtra("bundle_web_url"))
        val page = start(BardActivity::class.java, opened)
        val web = page.findViewById<FrameLayout>(R.id.webview_container).getChildAt(0) as BardWebView
        val bridge = shadowOf(web).getJavascriptInterface("BardMagicalJourney") as JSPluginHost // the backend's host is verified
        // Each bridge call runs on its own thread and is joined, so dispatch is off the main
        // thread and has returned before the next line.
        fun call(action: String, params: String) = Thread { bridge.dispatch("c", action, params) }.apply { start(); join() }
        // What the page's script does with the card the user typed: it posts the card, then hands the new method to the app.
        call("fetch", """{"url":"${backend.baseUrl}/gateway-api/v1/private/fiatpayment/us/add-debit-card","method":"POST",
            "headers":{"Content-Type":"application/json"},"body":"{\"cardNumber\":\"4111 1111 1111 1111\"}"}""")
        // The fetch posts the card through the bridge; the wait ends once the backend holds
        // exactly one method.
        val card = await { backend.payMethodsOf(email).singleOrNull() }
        // The stored account number must keep only the last four digits, masked.
        assertEquals(listOf("debit", "****1111"), listOf(card["paymentType"], card["bankAccountNumber"]))
        // addDebitCard passes the new method's id to the app, which sets the page's result.
        call("addDebitCard", """{"amount":1,"result":"success","fundsTransferMethodId":"${card["id"]}"}""")
        await { shadowOf(page).resultIntent } // the bridge runs on the main thread
        // The page was opened with the add screen's intent, so its result goes back there.
        returnResult(add, opened, page)
        assertEquals(card["id"], shadowOf(add).resultIntent.getStringExtra("bundle_id"))
    }
}
