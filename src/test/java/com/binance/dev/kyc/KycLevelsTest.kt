/*
 * Drives a signed-in user through the whole identity flow, starting from the account tab. The path
 * runs through the hub screen, the agreement, a passport scan on the identity SDK's screen, a
 * picked PDF as proof of address, and finally the wallet's buy entry. Robolectric only records
 * each screen start. So every step finds the recorded intent and builds that screen itself with
 * start. For screens started for a result, returnResult hands the child's result back. Each wait
 * goes through await, which advances the main looper and polls until the read is non-null. The
 * steps must keep this order, since each one needs the backend step that the previous one reached.
 */
package com.binance.dev.kyc

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.binance.datacentral.DataCentral
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.kyc.data.repository.central.UsKycRepositoryCentral
import com.binance.dev.kyc.impl.KycStatusRefresher
import com.binance.dev.kyc.model.BasicKYCForm
import com.binance.ocbs.activity.OcbsSelectCoinActivity
import com.binance.ocbs.activity.OcbsTradeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixrerex.nv.NetverifySDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class KycLevelsTest : KycTestBase() {

    /** The next start of a screen of class [cls] (Robolectric records each start; it runs none). */
    private fun started(cls: Class<*>) = await { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == cls.name } }
    /**
     * Waits for the next recorded start of cls and builds the screen from that very intent, so its
     * extras reach it. The activity is also tracked for teardown, like any screen made with start.
     */
    private fun <A : Activity> opened(cls: Class<A>): A = start(cls, started(cls))
    /**
     * Each poll takes the next start-for-result off this activity's record, so a start of another
     * class is dropped rather than kept for later. The returned record holds the intent that
     * returnResult answers.
     */
    private fun Activity.startedForResult(cls: Class<*>) = await { shadowOf(this).nextStartedActivityForResult?.takeIf { it.intent.component?.className == cls.name } }

    @Test
    fun fromTheAccountTabTheUserSignsScansProvesAddressIsVerifiedAndMayBuy() {
        // With a bound mobile the hub shows one step left, which is the text hubConfirm waits for.
        backend.bindMobile(email, "5551234567") // SMS 2FA on
        // Level one is submitted through the repository instead of the form, so the hub opens at
        // the agreement. blockingFirst waits for the reply before the main screen starts.
        UsKycRepositoryCentral.getKycRepo().submitBasicKyc(BasicKYCForm(address = "100 Main St", birthday = "1990-1-5", city = "Springfield",
            firstName = "Ann", lastName = "Lee", postalCode = "94105", regionState = "CA", gender = "1", taxId = "123456789")).blockingFirst() // level 1 (USKycActivityTest)
        val main = start(MainActivity::class.java)
        // Selecting the account item adds the fragment tagged ACCOUNT, which the next line waits
        // for.
        val nav = main.findViewById<BottomNavigationView>(com.binance.dev.R.id.bottomNavigationView).apply { selectedItemId = com.binance.dev.R.id.account }
        val account = await { main.supportFragmentManager.findFragmentByTag("ACCOUNT")?.view }
        val level = account.findViewById<TextView>(com.binance.dev.R.id.tvLevel)
        // Runs each pass through the hub. It waits until the refreshed status names step and the
        // level view is activated, then taps the level row. It opens the hub from that recorded
        // start, waits for the one-step text and confirms.
        fun hubConfirm(step: String) {
            await { DataCentral.getOrCreate(KycStatusRefresher::class.java)!!.getCurrentValue()?.takeIf { it.nextStep == step && level.isActivated } }
            account.findViewById<View>(com.binance.dev.R.id.level).performClick()
            val hub = opened(UserKYCTransitionActivity::class.java)
            await { hub.findViewById<TextView>(R.id.stepsTips).text.toString().takeIf { it == hub.getString(R.string.kyc_just_one_more_step) } }
            hub.click(R.id.confirmBt)
        }

        // The agreement, then a passport scan on the identity SDK's own screen.
        hubConfirm("AGREEMENT")
        val kyc = opened(USKycActivity::class.java)
        // The agreement view or its text may not be there yet, so the wait ends only once the text
        // holds the expected title.
        await { kyc.findViewById<TextView>(R.id.agreement)?.text?.takeIf { it.contains("Self-Directed Custodial Account Agreement") } }
        kyc.click(R.id.tvNext)
        // The camera permission is granted before the passport tile is tapped, so the scan
        // screen's permission check finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        await { kyc.findViewById<View>(R.id.containerPassport) }.performClick()
        val scan = opened(IxrerexUSActivity::class.java)
        // The scan screen starts the SDK for a result with the scan action. This record supplies
        // the intent that is checked below and later answered.
        val sdk = await { shadowOf(scan).nextStartedActivityForResult?.takeIf { it.intent.action == NetverifySDK.ACTION_SCAN } }
        assertEquals(listOf("PASSPORT"), sdk.intent.getStringArrayExtra("documentTypes")!!.toList())
        @Suppress("UNCHECKED_CAST") // the screen the manifest declares for the SDK's scan action
        val screenClass = Class.forName(app.packageManager.resolveActivity(sdk.intent, 0)!!.activityInfo.name) as Class<Activity>
        val sdkScreen = start(screenClass, Intent(sdk.intent))
        // button1 is the framework id of a dialog's positive button; tapping it on the SDK screen
        // sets the result that the next line hands back.
        sdkScreen.click(android.R.id.button1)
        returnResult(scan, sdk.intent, sdkScreen)
        // Polls until the backend leaves the IXREREX step, then requires the new step to be
        // ADDRESS.
        assertEquals("ADDRESS", await { backend.kycStepOf(email).first.takeIf { it != "IXREREX" } })
        opened(IxrerexUSResultActivity::class.java).click(R.id.confirmBt)
        // comeBackTo pauses and resumes the main screen, as when a user returns to it, before the
        // next hub pass.
        comeBackTo(main)

        // Proof of address: a picked PDF.
        hubConfirm("ADDRESS")
        val poa = opened(ProofAddressActivity::class.java)
        poa.click(R.id.tvUpload)
        // The upload button shows a dialog fragment tagged ProofAddressDialog; its file option
        // starts the PDF picker for a result.
        await { poa.supportFragmentManager.findFragmentByTag("ProofAddressDialog")?.view }.findViewById<View>(R.id.layoutUploadFile).performClick()
        val pick = poa.startedForResult(ProofAddressPdfSelectActivity::class.java)
        val select = start(ProofAddressPdfSelectActivity::class.java, pick.intent)
        val chooser = select.startedForResult(FileSelectActivity::class.java)
        // A file in the app's cache whose bytes begin with a PDF header; its Uri is what the
        // chooser returns.
        val bill = File(app.cacheDir, "bill.pdf").apply { writeBytes("%PDF-1.4 utility bill".toByteArray()) }
        // The chooser's result is delivered straight to the select screen under bundle_data,
        // without building the chooser screen.
        shadowOf(select).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra("bundle_data", Uri.fromFile(bill)))
        // The select screen finishes once it has taken the file, and only then is its result read
        // and passed up.
        await { select.takeIf { it.isFinishing } }
        returnResult(poa, pick.intent, select)
        // btnAction is looked up as nullable because it exists only after the upload, so await
        // keeps polling until it appears.
        await { poa.findViewById<View?>(com.binance.dev.base.R.id.btnAction) }.performClick()

        // In review at the first look, verified at the next; then buying is open.
        comeBackTo(main)
        // The first return must show pending and a second pause and resume must show verified, so
        // the two comeBackTo calls are separate steps.
        await { level.text.toString().takeIf { it == main.getString(R.string.kyc_level_pending) } }
        comeBackTo(main)
        await { level.text.toString().takeIf { it == main.getString(R.string.kyc_level_verified) } }
        nav.selectedItemId = com.binance.dev.R.id.wallet
        await { main.supportFragmentManager.findFragmentByTag("WALLET")?.view }.findViewById<View>(com.binance.dev.R.id.iv_ocbs_enter).performClick()
        // The buy button sits in a dialog fragment owned by a child fragment manager. So the
        // search walks each fragment's children and takes the first dialog that has the button.
        await { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .firstNotNullOfOrNull { (it as? DialogFragment)?.dialog?.findViewById<View>(com.binance.dev.R.id.buy) } }.performClick()
        val picker = opened(OcbsSelectCoinActivity::class.java)
        val coins = picker.findViewById<RecyclerView>(com.binance.ocbs.R.id.recyclerViewCoinList)
        // Only laid-out rows are read. The wait ends when one of them has been bound with the coin
        // text LTC.
        await { (0 until coins.childCount).map(coins::getChildAt).firstOrNull { it.findViewById<TextView>(com.binance.ocbs.R.id.tvCoin).text == "LTC" } }.performClick()
        // Times out unless the trade screen is started after the coin is picked.
        started(OcbsTradeActivity::class.java)
        assertNull(picker.supportFragmentManager.findFragmentByTag("verifyDialog")) // no "Verify your identity"
    }
}
