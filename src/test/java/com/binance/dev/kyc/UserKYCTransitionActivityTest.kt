package com.binance.dev.kyc

import android.widget.TextView
import com.binance.dev.kyc.api.KycApiService
import module.core.service.api.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserKYCTransitionActivityTest : KycTestBase() {

    @Test
    fun hubWithMobileBoundLeavesOneStepAndOpensLevelOne() {
        backend.bindMobile(email, "5551234567")
        val hub = start(UserKYCTransitionActivity::class.java, ServiceLocator.getService(KycApiService::class.java).getKycIntent(app))

        // A status cached by an earlier screen may show first; the fetched one replaces it.
        await { hub.findViewById<TextView>(R.id.stepsTips).text.toString().takeIf { it == hub.getString(R.string.kyc_just_one_more_step) } }
        hub.click(R.id.confirmBt)

        val next = shadowOf(hub).nextStartedActivity
        assertEquals(USKycActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("bundle_scenario_type", 0))
    }

    @Test
    fun hubWithoutMobileAsksForTwoSteps() {
        val hub = start(UserKYCTransitionActivity::class.java, ServiceLocator.getService(KycApiService::class.java).getKycIntent(app))

        // A status cached by an earlier screen may show first; the fetched one replaces it.
        await { hub.findViewById<TextView>(R.id.stepsTips).text.toString().takeIf { it == hub.getString(R.string.kyc_just_two_more_steps) } }
    }
}
