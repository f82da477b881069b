/*
 * Adds a domestic wire through the account tab's add-method flow. The form is filled except for
 * the state. A submit then must set an error on the state field and save nothing. After the state
 * is picked on the state screen, a second submit must save one wire method, and its id goes back
 * to the add screen in bundle_id.
 */
package com.binance.dev.payment.activity

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.wallet.WalletTestBase
import com.binance.dev.payment.R
import com.components.basic.edittext.USWidgetEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddDomesticWirePaymentActivityTest : WalletTestBase() {

    private fun Activity.field(id: Int) = findViewById<USWidgetEditText>(id)

    @Test
    fun wireAddedFromTheAccountTabIsRefusedWithoutAStateThenAcceptedOnceOneIsPicked() {
        // The legal name is set on the backend first, since the form shows the fetched name.
        backend.setLegalName(email, "Ann", "Lee")
        val (add, opened) = addPaymentMethod("Domestic wire")
        val wire = start(AddDomesticWirePaymentActivity::class.java, opened)
        // A name cached by an earlier screen may show first; the fetched legal name replaces it.
        await { wire.field(R.id.tvName).getTextContent().takeIf { it == "Ann Lee" } }
        wire.field(R.id.etBankAccountNumber).setText("12345678")
        wire.field(R.id.etRoutingNumber).setText("021000021")
        wire.field(R.id.etStreet).setText("1 Main St")
        wire.field(R.id.etCity).setText("Austin")
        wire.field(R.id.etZipCode).setText("73301")

        wire.click(R.id.submit)
        assertEquals("Enter the state or region", wire.field(R.id.etState).error)
        assertTrue(backend.payMethodsOf(email).isEmpty())

        // The state field opens the state picker once the states have loaded; the user picks Texas.
        val picker = await {
            // Taps the state field again on each poll, because the picker starts only once the
            // states have loaded; the first start recorded ends the wait.
            wire.field(R.id.etState).editText!!.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0f, 0f, 0))
            shadowOf(wire).nextStartedActivityForResult
        }
        val states = start(UsStateActivity::class.java, picker.intent)
        val list = states.findViewById<RecyclerView>(R.id.recyclerView)
        // Polls the laid-out rows until one reads Texas, then taps that row.
        await { list.laidOut().withText("Texas") }.rowOf(list).performClick()
        returnResult(wire, picker.intent, states)
        assertEquals("Texas", wire.field(R.id.etState).getTextContent())

        wire.click(R.id.submit)
        // Saving shows a dialog; its btnAction is tapped before the form's result is passed on.
        await { wire.findViewById<View>(com.binance.dev.base.R.id.btnAction) }.performClick()
        // single fails unless exactly one method was saved.
        val added = backend.payMethodsOf(email).single()
        assertEquals("wire", added["paymentType"])
        returnResult(add, opened, wire) // handed back to where the user added it
        assertEquals(added["id"], shadowOf(add).resultIntent.getStringExtra("bundle_id"))
    }
}
