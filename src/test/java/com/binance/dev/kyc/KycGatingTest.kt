/*
 * Checks that the KYC service blocks an unverified user and leads them to the verification hub,
 * with setup from KycTestBase. The status refresher is cleared so the status is fetched again.
 * await then polls until DataCentral holds a value whose nextStep is BASE. tryAuthKycFiat must
 * then return false and show a verifyDialog whose right button starts UserKYCTransitionActivity.
 */
package com.binance.dev.kyc

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.binance.datacentral.DataCentral
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.kyc.impl.KycStatusRefresher
import com.components.basic.dialogs.BncCommonDialog
import module.core.service.api.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KycGatingTest : KycTestBase() {

    @Test
    fun unverifiedUserIsAskedToVerifyAndSentToTheKycHub() {
        clearViewModel(KycStatusRefresher::class.java) // as the Home tab does on refresh: the status is fetched
        assertEquals("BASE", await { DataCentral.getOrCreate(KycStatusRefresher::class.java)!!.getCurrentValue() }.nextStep)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val kyc = ServiceLocator.getService(KycApiService::class.java)
        // A plain FragmentActivity hosts the dialog; the false result means the fiat action is
        // refused.
        assertFalse(kyc.tryAuthKycFiat(false, host.supportFragmentManager, host) {})
        val dialog = await { host.supportFragmentManager.findFragmentByTag("verifyDialog") as BncCommonDialog? }
        // The dialog fragment is awaited and the looper idled so its view exists before the right
        // button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<View>(com.binance.uikit.R.id.rightButton).performClick()
        // The started intent must target UserKYCTransitionActivity.
        assertEquals(UserKYCTransitionActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
