package com.binance.dev.kyc

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.binance.datacentral.DataCentral
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.impl.KycStatusRefresher
import com.components.basic.dialogs.BncCommonDialog
import module.core.service.api.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KycGatingTest : KycTestBase() {

    @Test
    fun unverifiedUserIsAskedToVerifyAndSentToTheKycHub() {
        val status = DataCentral.getOrCreate(KycStatusRefresher::class.java)!!
        val seen = mutableListOf<USNewKYCStatusBean?>()
        status.observeForever(Observer { seen += it })
        assertEquals("BASE", await { seen.lastOrNull() }.nextStep)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val kyc = ServiceLocator.getService(KycApiService::class.java)
        assertFalse(kyc.tryAuthKycFiat(false, host.supportFragmentManager, host) {})
        val dialog = await { host.supportFragmentManager.findFragmentByTag("verifyDialog") as BncCommonDialog? }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<View>(com.binance.uikit.R.id.rightButton).performClick()
        assertEquals(UserKYCTransitionActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
