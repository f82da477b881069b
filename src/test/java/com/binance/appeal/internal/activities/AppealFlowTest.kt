package com.binance.appeal.internal.activities

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.binance.appeal.api.AppealLauncher
import com.binance.appeal.internal.R
import com.binance.appeal.internal.fragment.AppealVerificationStepThreeFragment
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppealFlowTest : KycTestBase() {

    @Test
    fun appealLinkChecksTheStatusThenTheWizardFilesAccountVideoAndStatement() {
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
        val stepTwo = await { wizard.supportFragmentManager.findFragmentByTag(AppealVerificationStepTwoFragment::class.java.simpleName)?.view }

        // Step two: the statement video, picked from the device (CameraX cannot record under Robolectric), then step three: a PDF statement.
        Robolectric.setupContentProvider(PickedFiles::class.java, "picks")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val video = pick(wizard, stepTwo, "AppealVideoDialog", "statement.mp4", 2048)
        val stepThree = await { wizard.supportFragmentManager.fragments.firstOrNull { it is AppealVerificationStepThreeFragment }?.view }
        val pdf = pick(wizard, stepThree, "AppealBankStatementDialog", "bank.pdf", 700)

        await { generateSequence { shadowOf(wizard).nextStartedActivity }.firstOrNull { it.component?.className == AppealResultActivity::class.java.name } }
        assertEquals(5, backend.appealStatOf("P1"))
        assertEquals(listOf(video, pdf), backend.appealFilesOf("P1"))
    }

    /** Taps upload, then "pick" in the sheet, and hands the file back from the system picker; returns its size. */
    private fun pick(wizard: Activity, step: View, sheet: String, name: String, size: Int): Long {
        step.findViewById<View>(R.id.btn_upload).performClick()
        await { (wizard as FragmentActivity).supportFragmentManager.findFragmentByTag(sheet)?.view }.findViewById<View>(R.id.layoutPick).performClick()
        val picker = wizard.awaitStarted()
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        File(app.cacheDir, name).writeBytes(ByteArray(size) { (97 + it % 26).toByte() }) // letters: the stand-in reads every body as text
        shadowOf(wizard).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picks/$name")))
        return size.toLong()
    }

    /** The device's document provider: the files a user picks, with their types. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = if (uri.path!!.endsWith(".pdf")) "application/pdf" else "video/mp4"
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): android.database.Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
