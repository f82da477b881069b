package com.binance.dev.kyc

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.binance.dev.kyc.data.repository.central.UsKycRepositoryCentral
import com.binance.dev.kyc.model.BasicKYCForm
import com.ixrerex.nv.NetverifySDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KycLevelsTest : KycTestBase() {

    @Test
    fun agreementIsAcceptedThenThePassportScanIsSubmitted() {
        UsKycRepositoryCentral.getKycRepo().submitBasicKyc(BasicKYCForm(address = "100 Main St", birthday = "1990-1-5", city = "Springfield",
            firstName = "Ann", lastName = "Lee", postalCode = "94105", regionState = "CA", gender = "1", taxId = "123456789")).blockingFirst()

        // Level 3: the bundled agreement, with the user's legal name, then Next.
        val kyc = start(USKycActivity::class.java, Intent(app, USKycActivity::class.java).putExtra("bundle_scenario_type", 3))
        await { kyc.findViewById<TextView>(R.id.agreement)?.text?.takeIf { it.contains("Self-Directed Custodial Account Agreement") } }
        assertTrue(kyc.findViewById<View>(R.id.tvNext).visibility == View.VISIBLE)
        kyc.click(R.id.tvNext)
        await { kyc.supportFragmentManager.findFragmentByTag(USKycActivity.NewFactory) }
        assertEquals("IXREREX", backend.kycStepOf(email).first)

        // Level 2: a passport scan on the identity SDK, whose scan reference is sent back.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        kyc.click(R.id.containerPassport)
        val scan = start(IxrerexUSActivity::class.java, shadowOf(kyc).nextStartedActivity)
        // Robolectric records every start (this screen's own too) as one for a result: the SDK's is the scan.
        val sdk = await { shadowOf(scan).nextStartedActivityForResult?.takeIf { it.intent.action == NetverifySDK.ACTION_SCAN } }
        assertEquals(NetverifySDK.ACTION_SCAN, sdk.intent.action)
        assertEquals(listOf("PASSPORT"), sdk.intent.getStringArrayExtra("documentTypes")!!.toList())
        shadowOf(scan).receiveResult(sdk.intent, Activity.RESULT_OK, Intent().putExtra(NetverifySDK.EXTRA_SCAN_REFERENCE, "scan-1"))
        assertEquals("ADDRESS", await { backend.kycStepOf(email).first.takeIf { it != "IXREREX" } })
    }
}
