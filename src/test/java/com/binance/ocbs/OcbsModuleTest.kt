package com.binance.ocbs

import android.app.Activity
import com.binance.dev.base.TestApp
import com.binance.ocbs.activity.OcbsSelectCoinActivity
import com.binance.ocbs.api.TradeJumper
import com.binance.ocbs.trade.OcbsTradeNavigator
import module.core.service.api.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class OcbsModuleTest : OcbsTestBase() {

    @Test
    fun theModuleServesTheTradeJumperThatOpensTheCoinPicker() {
        val jumper = ServiceLocator.getService(TradeJumper::class.java)
        assertTrue(jumper is OcbsTradeNavigator)
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()

        jumper.jumpToTradeSimple(home, false)

        val started = shadowOf(home).nextStartedActivity
        assertEquals(OcbsSelectCoinActivity::class.java.name, started.component?.className)
        assertEquals(1, started.getIntExtra("KEY_EXTRA_TRADE_DIRECTION", 0))
    }

    @Test
    fun theWalletReadsTheRecurringBuyPeriodsThroughTheJumper() {
        val config = ServiceLocator.getService(TradeJumper::class.java).recurringRepository.getRecurringConfig().blockingFirst().data
        val periods = config.ocbsRecurringBuyConfigList!!
        assertEquals(listOf("One-time purchase", "Daily", "Weekly", "Bi-weekly", "Monthly"), periods.map { it.purchaseTypeName })
        assertEquals(listOf("0", "1", "1", "1", "1"), periods.map { it.recurringBuyFlag })
    }
}
