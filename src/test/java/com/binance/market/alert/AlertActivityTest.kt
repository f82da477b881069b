/*
 * Drives the price-alert screen the way a signed-in user reaches it. The setup opens the first
 * USDT pair's detail, waits for its 30000.00 price, taps the bell and waits until the alert screen
 * shows the current price 30000. Each test then types a target price and checks the create button,
 * the error tip, the listed rows and the alerts the backend holds for the user's email.
 */
package com.binance.market.alert

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binance.market.MarketTest
import com.binance.market.R
import com.components.basic.dialogs.BncCommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class AlertActivityTest : MarketTest() {
    /**
     * Set by the setup before each test; every helper below reads its views.
     */
    private lateinit var alerts: AlertActivity

    /** The bell of the pair detail, for a signed-in user. */
    @Before
    fun openFromPairDetail() {
        login()
        val detail = pairDetail()
        await("pair") { detail.findViewById<TextView>(R.id.price).text.toString() == "30000.00" }
        detail.findViewById<View>(R.id.imgAlert).performClick()
        alerts = next(detail, AlertActivity::class.java)
        await("current price") { alerts.findViewById<TextView>(R.id.tvPrice).text.toString() == "30000" }
    }

    private fun type(price: String) = alerts.findViewById<EditText>(R.id.edtPrice).setText(price)
    /**
     * These are getters, so each use looks the view up again in the current layout.
     */
    private val create get() = alerts.findViewById<View>(R.id.btnCreateAlert)
    private val list get() = alerts.findViewById<RecyclerView>(R.id.alertTradeRecyclerView)

    @Test
    fun priceMoreThanHundredTimesFromTheMarketIsRefused() {
        // 30000 / 250 = 120, so the target sits more than a hundred times below the market price.
        type("250")

        assertFalse(create.isEnabled)
        val tips = alerts.findViewById<TextView>(R.id.tvErrorTips)
        assertEquals(View.VISIBLE to alerts.getString(R.string.alert_price_out_of_range), tips.visibility to tips.text.toString())
    }

    @Test
    fun alertIsCreatedListedAndDeleted() {
        // 31000 is about 3% above the 30000 market price, which is inside the allowed range.
        type("31000")
        assertTrue(create.isEnabled)
        create.performClick()
        await("listed alert") { list.childCount == 1 }
        assertEquals("31000", backend.alertsOf(email).single()["price"])

        // Tapping the row's price asks before deleting; the dialog is found by its fragment tag
        // once its view exists.
        list.getChildAt(0).findViewById<View>(R.id.alertAssetPriceView).performClick()
        lateinit var dialog: BncCommonDialog
        await("dialog") { dialog = alerts.supportFragmentManager.findFragmentByTag("onClearAlertDialog") as BncCommonDialog; dialog.view != null }
        dialog.requireView().findViewById<View>(R.id.rightButton).performClick()

        // Waits until both the row and the backend's record are gone.
        await("deleted alert") { list.childCount == 0 && backend.alertsOf(email).isEmpty() }
    }
}
