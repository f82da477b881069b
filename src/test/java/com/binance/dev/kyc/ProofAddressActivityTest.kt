package com.binance.dev.kyc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.binance.dev.kyc.data.repository.central.UsKycRepositoryCentral
import com.binance.dev.kyc.model.BasicKYCForm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProofAddressActivityTest : KycTestBase() {

    @Test
    fun pickedPdfIsUploadedAsProofOfAddress() {
        val repo = UsKycRepositoryCentral.getKycRepo()
        repo.submitBasicKyc(BasicKYCForm(address = "100 Main St", birthday = "1990-1-5", city = "Springfield", firstName = "Ann",
            lastName = "Lee", postalCode = "94105", regionState = "CA", gender = "1", taxId = "123456789")).blockingFirst()
        repo.submitPTAgreement(null, true).blockingFirst()
        val params = repo.fetchKycParams(1).blockingFirst().data!!
        repo.fetchKycResult(params.merchantReference, params.userReference, "scan-1").blockingFirst()

        val poa = start(ProofAddressActivity::class.java)
        poa.click(R.id.tvUpload)
        await { poa.supportFragmentManager.findFragmentByTag("ProofAddressDialog")?.view }.findViewById<View>(R.id.layoutUploadFile).performClick()
        val pick = poa.awaitStarted()
        val select = start(ProofAddressPdfSelectActivity::class.java, pick.intent)
        val chooser = select.awaitStarted()
        assertEquals(FileSelectActivity::class.java.name, chooser.intent.component!!.className)

        val bill = File(app.cacheDir, "bill.pdf").apply { writeBytes("%PDF-1.4 utility bill".toByteArray()) }
        shadowOf(select).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra("bundle_data", Uri.fromFile(bill)))
        await { select.takeIf { it.isFinishing } }
        returnResult(poa, pick.intent, select)

        await { poa.findViewById<View?>(com.binance.dev.base.R.id.btnAction) }
        assertEquals("", backend.kycStepOf(email).first)
    }
}
