package com.binance.ocbs.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.TestApp
import com.binance.ocbs.OcbsTestBase
import com.binance.ocbs.R
import com.binance.ocbs.viewmodel.CoinListLiveData
import com.binance.datacentral.DataCentral
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class OcbsSelectCoinActivityTest : OcbsTestBase() {

    private fun picker(direction: Int) = start(OcbsSelectCoinActivity::class.java,
        Intent(app, OcbsSelectCoinActivity::class.java).putExtra("KEY_EXTRA_TRADE_DIRECTION", direction))

    private fun codes(activity: OcbsSelectCoinActivity) =
        rows(activity.findViewById<RecyclerView>(R.id.recyclerViewCoinList)).map { it.findViewById<android.widget.TextView>(R.id.tvCoin).text.toString() }

    @Test
    fun buyListsTheBuyableCoinsAndOpensTheTradeScreenForTheOneTapped() {
        // the selectors the picker reads
        val selectors = DataCentral.getOrCreate(CoinListLiveData::class.java)!!.apply { onStart() }
        await { selectors.value }
        val activity = picker(0)
        assertEquals(listOf("BTC", "ETH", "LTC", "USDT"), await { codes(activity).takeIf { it.isNotEmpty() } })

        rows(activity.findViewById(R.id.recyclerViewCoinList))[1].performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OcbsTradeActivity::class.java.name, started.intent.component?.className)
        assertEquals("ETH", started.intent.getStringExtra("KEY_EXTRA_TRADE_ASSET"))
        assertEquals(16, started.requestCode)
    }
}
