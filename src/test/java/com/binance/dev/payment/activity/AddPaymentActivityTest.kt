package com.binance.dev.payment.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.payment.PaymentTestBase
import com.binance.dev.payment.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddPaymentActivityTest : PaymentTestBase() {

    private fun open(from: String?): Pair<AddPaymentActivity, RecyclerView> {
        val intent = Intent(app, AddPaymentActivity::class.java).putExtra(AddPaymentActivity.ADD_PAYMENTTYPE_FROM, from)
        val activity = start(AddPaymentActivity::class.java, intent)
        val list = activity.findViewById<RecyclerView>(R.id.rv)
        await { list.adapter?.takeIf { it.itemCount > 0 } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return activity to list
    }

    private fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.contentTitle).text.toString() }

    @Test
    fun eachCallerIsOfferedItsOwnMethods() {
        assertEquals(listOf("Debit card", "Bank account (ACH)", "Domestic wire", "International wire"), open(null).second.titles())
        assertEquals(listOf("Bank account (ACH)", "Domestic wire", "International wire"), open(AddPaymentActivity.ADD_PAYMENTTYPE_FROM_WITHDRAWAL).second.titles())
        assertEquals(listOf("Debit card", "Bank account (ACH)"), open(AddPaymentActivity.ADD_PAYMENTTYPE_FROM_DEPOSIT).second.titles())
    }

    @Test
    fun achLinkedThroughTheBankLinkScreenIsListed() {
        val (activity, list) = open(AddPaymentActivity.ADD_PAYMENTTYPE_FROM_DEPOSIT)
        await { ShadowDialog.getLatestDialog()?.takeUnless { it.isShowing } } // the bank-link settings have arrived
        list.getChildAt(1).performClick()
        val opened = activity.awaitStarted()
        assertEquals(AddAchPaymentActivityV2::class.java.name, opened.intent.component!!.className)

        val ach = start(AddAchPaymentActivityV2::class.java, opened.intent)
        finishBankLink(ach, com.pelleza.link_sdk_web.R.id.link_connect)
        val done = await { ach.findViewById<View>(com.binance.dev.base.R.id.btnAction) }
        done.performClick()
        returnResult(activity, opened.intent, ach)

        val added = backend.payMethodsOf(email).single()
        assertEquals("ach", added["paymentType"])
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(added["id"], shadowOf(activity).resultIntent.getStringExtra("bundle_id"))
    }
}
