package com.binance.appeal.internal.activities

import androidx.fragment.app.FragmentActivity
import com.binance.appeal.api.AppealLauncher
import com.binance.appeal.internal.R
import com.binance.appeal.internal.fragment.AppealVerificationStepTwoFragment
import com.binance.dev.kyc.KycTestBase
import com.components.basic.edittext.USWidgetEditText
import module.core.service.api.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppealFlowTest : KycTestBase() {

    @Test
    fun appealLinkChecksTheStatusThenTheWizardChecksTheBankAccount() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.getService(AppealLauncher::class.java).start(host, "P1")
        val progress = start(AppealTransitionActivity::class.java, await { shadowOf(host).nextStartedActivity })
        assertEquals(0, backend.appealStatOf("P1"))
        progress.click(R.id.confirmBt)

        val wizard = start(AppealVerificationActivity::class.java, shadowOf(progress).nextStartedActivity)
        val account = await { wizard.findViewById<USWidgetEditText?>(R.id.input_account) }
        account.setText("12345678")
        // A routing number must have 9 digits: the bank refuses this one and the step stays.
        wizard.findViewById<USWidgetEditText>(R.id.input_router).setText("1234")
        wizard.click(R.id.btn_next)
        await { wizard.supportFragmentManager.fragments.firstOrNull { it is com.components.basic.dialogs.BncCommonDialog } }
        assertNull(wizard.supportFragmentManager.findFragmentByTag(AppealVerificationStepTwoFragment::class.java.simpleName))

        wizard.findViewById<USWidgetEditText>(R.id.input_router).setText("021000021")
        Thread.sleep(600) // the button drops taps within 500 ms of the last one
        wizard.click(R.id.btn_next)
        await { wizard.supportFragmentManager.findFragmentByTag(AppealVerificationStepTwoFragment::class.java.simpleName) }
    }
}
