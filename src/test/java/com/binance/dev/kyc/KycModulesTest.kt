/*
 * Checks that the modules registered by the shared setup answer the service locator with their own
 * implementations, and that those services start the right screens. The KYC service's intent must
 * target the hub screen. The card navigator, given a bare FragmentActivity, must start the
 * join-card screen. That start is read from Robolectric's record, since no screen actually runs.
 */
package com.binance.dev.kyc

import com.binance.appeal.api.AppealLauncher
import com.binance.appeal.internal.impl.UsAppealApiServiceImpl
import com.binance.card.api.CardJoinNavigator
import com.binance.card.internal.activity.JoinCardActivity
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.impl.UsKycApiServiceImpl
import module.core.service.api.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KycModulesTest : KycTestBase() {

    @Test
    fun modulesRegisterTheirServicesAndTheyOpenTheirScreens() {
        val kyc = ServiceLocator.getService(KycApiService::class.java)
        assertTrue(kyc is UsKycApiServiceImpl)
        assertEquals(UserKYCTransitionActivity::class.java.name, kyc.getKycIntent(app).component!!.className)
        assertTrue(ServiceLocator.getService(AppealLauncher::class.java) is UsAppealApiServiceImpl)

        // A plain host that has gone through setup, so openJoinCard has a live activity to start
        // from; null is passed as its second argument.
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        ServiceLocator.getService(CardJoinNavigator::class.java).openJoinCard(host, null)
        assertEquals(JoinCardActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
