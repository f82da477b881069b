/*
 * Drives the appeal flow end to end through its screens: a launcher call opens a progress screen,
 * which opens the verification wizard, whose steps take a bank account, a statement video and bank
 * statement files. The private helpers share one path: toStepTwo gets the wizard past the account
 * step, pick and shoot feed it files the way the system picker or the camera would, and each test
 * finally reads back from backend what the flow filed. PickedFiles plays the device's file and
 * media providers, reading every body from the app's cache directory, so a test must write a file
 * there before handing its uri to a screen.
 */
package com.binance.appeal.internal.activities

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.TextView
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.binance.appeal.internal.viewmodels.AppealPicProcessorViewModel
import com.components.basic.dialogs.BncCommonDialog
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
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class AppealFlowTest : KycTestBase() {

    @Test
    fun appealLinkChecksTheStatusThenTheWizardFilesAccountVideoAndStatement() {
        // Every test starts from the same state: the appeal for "P1" is open and the wizard shows
        // step two.
        val (wizard, stepTwo) = toStepTwo()

        // Step two: the statement video, picked from the device, then step three: a PDF statement.
        Robolectric.setupContentProvider(PickedFiles::class.java, "picks")
        // Reading a picked file needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The video's size, 2048, is returned and later compared with what the backend stored.
        val video = pick(wizard, stepTwo, "AppealVideoDialog", "statement.mp4", 2048)
        // The takeIf-free block answers null until the step-three fragment has a view, so the
        // wizard must advance on its own once the video is accepted.
        val stepThree = await { wizard.supportFragmentManager.fragments.firstOrNull { it is AppealVerificationStepThreeFragment }?.view }
        val pdf = pick(wizard, stepThree, "AppealBankStatementDialog", "bank.pdf", 700)

        // generateSequence reads started intents until the queue is empty, and firstOrNull stops
        // at the result screen. Any intents before it are used up, so a retry only sees intents
        // started after that.
        await { generateSequence { shadowOf(wizard).nextStartedActivity }.firstOrNull { it.component?.className == AppealResultActivity::class.java.name } }
        // The backend's status for "P1" was 0 before the wizard (checked in toStepTwo) and must be
        // 5 once both files are filed.
        assertEquals(5, backend.appealStatOf("P1"))
        // Sizes come back in upload order: 2048 for the video, then 700 for the PDF.
        assertEquals(listOf(video, pdf), backend.appealFilesOf("P1"))
    }

    @Test
    fun statementVideoRecordedThroughTheCameraAppThenStatementPhotosTakenPreviewedAndDeleted() {
        val (wizard, stepTwo) = toStepTwo()
        Robolectric.setupContentProvider(PickedFiles::class.java, "media") // the device's media store
        // Both the camera path and the picker path need these permissions to be granted before the
        // screens ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        stepTwo.findViewById<View>(R.id.btn_upload).performClick()
        await { wizard.supportFragmentManager.findFragmentByTag("AppealVideoDialog")?.view }.findViewById<View>(R.id.layoutTake).performClick()
        val toRecord = wizard.awaitStarted()
        // The record screen is started by hand from the intent the wizard sent, because the test
        // has to drive it directly.
        val record = start(RecordAppealActivity::class.java, toRecord.intent)
        // No camera on this device: the screen offers the system camera app instead.
        await { (record.supportFragmentManager.findFragmentByTag("BncCommonDialog") as? BncCommonDialog)?.view }.findViewById<View>(R.id.rightButton).performClick()
        // Only an ACTION_VIDEO_CAPTURE intent counts here; this picks out the request for the
        // system camera app among the activities the record screen started for a result.
        val capture = await { generateSequence { shadowOf(record).nextStartedActivityForResult }.firstOrNull { it.intent.action == MediaStore.ACTION_VIDEO_CAPTURE } }
        // The record screen names the output uri itself, and the camera app is expected to fill
        // it.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // PickedFiles.openFile maps a uri to the cache file with the same last path segment, so
        // these 3000 bytes are what the screen reads back through output. They come back as the
        // first size asserted at the end.
        File(app.cacheDir, output.lastPathSegment!!).writeBytes(ByteArray(3000) { 'v'.code.toByte() }) // the camera app writes the take there
        // Delivers the capture as a successful result for the exact intent the record screen
        // started, with the uri as its data.
        shadowOf(record).receiveResult(capture.intent, Activity.RESULT_OK, Intent().setData(output))
        record.click(R.id.confirm)
        await { record.isFinishing.takeIf { it } }
        // The wizard only learns of the take through the answer to toRecord's intent, so the
        // record screen must be finishing before its result is handed back.
        returnResult(wizard, toRecord.intent, record)

        val stepThree = await { wizard.supportFragmentManager.fragments.firstOrNull { it is AppealVerificationStepThreeFragment }?.view }
        stepThree.findViewById<View>(R.id.btn_upload).performClick()
        await { wizard.supportFragmentManager.findFragmentByTag("AppealBankStatementDialog")?.view }.findViewById<View>(R.id.layoutTake).performClick()
        // Taking photos of the statement first shows a NoEnvelopesDialog; its left button is the
        // one that leads on to the camera screen, as the started activity on the next line shows.
        await { (wizard.supportFragmentManager.findFragmentByTag("NoEnvelopesDialog") as? BncCommonDialog)?.view }.findViewById<View>(R.id.leftButton).performClick()
        val toCamera = wizard.awaitStarted()
        val camera = start(AppealCameraActivity::class.java, toCamera.intent)
        val spec = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        // The screen is laid out by hand to 720 by 1280. Without this, viewFinder and ratioFrame
        // would measure 0 wide and 0 high, and shoot would pass all-zero crop dimensions.
        camera.window.decorView.run { measure(spec(720), spec(1280)); layout(0, 0, 720, 1280) } // the screen's size
        val count = camera.findViewById<TextView>(R.id.tvPhotoNum)
        // Waiting until the counter reads n before the next shot keeps shots one at a time, so the
        // counter goes 1, 2 … 8.
        for (n in 1..8) { shoot(camera); await { count.text.takeIf { it == "$n" } } }
        camera.click(R.id.shoot) // eight is the limit: a ninth is refused, the user reviews them instead
        await { (camera.supportFragmentManager.findFragmentByTag("PhotosEnoughDialog") as? BncCommonDialog)?.view }.findViewById<View>(R.id.leftButton).performClick()
        val previews = camera.findViewById<RecyclerView>(R.id.rvPreview)
        // Every one of the eight shots is in the review list.
        assertEquals(8, previews.adapter!!.itemCount)
        // Deleting removes one photo only after DeleteConfirmDialog's right button confirms it.
        // The counter then drops from 8 to 7.
        camera.click(R.id.btnDelete)
        await { (camera.supportFragmentManager.findFragmentByTag("DeleteConfirmDialog") as? BncCommonDialog)?.view }.findViewById<View>(R.id.rightButton).performClick()
        await { count.text.takeIf { it == "7" } }
        camera.click(R.id.btnUpload)
        await { camera.isFinishing.takeIf { it } }
        returnResult(wizard, toCamera.intent, camera)

        await { generateSequence { shadowOf(wizard).nextStartedActivity }.firstOrNull { it.component?.className == AppealResultActivity::class.java.name } }
        val files = backend.appealFilesOf("P1")
        // The recorded video comes first: 3000 bytes, as written at the capture step.
        assertEquals(listOf(3000L), files.take(1))
        // The seven photos left after the delete follow the video, each with a size above zero. A
        // null or empty entry would not be counted.
        assertEquals(7, files.drop(1).count { it != null && it > 0 })
    }

    /** A photo of the statement, as the camera hands it to the screen. */
    private fun shoot(camera: AppealCameraActivity) {
        // A 90 by 160 bitmap has the ratio of the 720 by 1280 layout, since 90/160 = 720/1280 =
        // 0.5625. It is compressed to JPEG at quality 90, which is the form the camera hands over.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // The proxies answer just the calls the processor makes: the plane's buffer, rotation 0,
        // the planes and the image info. Any other call gets null.
        val plane = proxy<ImageProxy.PlaneProxy> { m -> if (m == "getBuffer") ByteBuffer.wrap(jpeg) else null }
        val info = proxy<ImageInfo> { m -> if (m == "getRotationDegrees") 0 else null }
        val image = proxy<ImageProxy> { m -> when (m) { "getPlanes" -> arrayOf(plane); "getImageInfo" -> info; else -> null } }
        val finder = camera.findViewById<View>(R.id.viewFinder)
        val frame = camera.findViewById<View>(R.id.ratioFrame)
        // ViewModelProvider on the camera activity returns the view model held in that activity's
        // own store. The image reaches the same processor the screen watches, which is why the
        // counter moves.
        ViewModelProvider(camera)[AppealPicProcessorViewModel::class.java].receiveRawImage(image,
            AppealPicProcessorViewModel.CropDimensions(finder.width, finder.height, frame.width, frame.height, frame.top, frame.left))
    }

    /**
     * A Proxy handler that returns null for a method with a primitive return type throws
     * NullPointerException. So a proxy built here only holds up for calls that answer gives a
     * value.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    /** Opens the appeal link as a user does and fills in the bank account: the wizard on step two. */
    private fun toStepTwo(): Pair<AppealVerificationActivity, View> {
        // A bare FragmentActivity is enough to host the launcher call. Its shadow records the
        // intent the launcher starts.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.getService(AppealLauncher::class.java).start(host, "P1")
        // Every screen in the chain is started by hand from the intent the previous one sent.
        val progress = start(AppealTransitionActivity::class.java, await { shadowOf(host).nextStartedActivity })
        assertEquals(0, backend.appealStatOf("P1"))
        progress.click(R.id.confirmBt)

        val wizard = start(AppealVerificationActivity::class.java, shadowOf(progress).nextStartedActivity)
        // The nullable type lets the block answer null until the account field exists.
        val account = await { wizard.findViewById<USWidgetEditText?>(R.id.input_account) }
        account.setText("12345678")
        // A routing number must have 9 digits: the bank refuses this one and the step stays.
        wizard.findViewById<USWidgetEditText>(R.id.input_router).setText("1234")
        wizard.click(R.id.btn_next)
        // The refusal shows up as a BncCommonDialog on the wizard.
        await { wizard.supportFragmentManager.fragments.firstOrNull { it is com.components.basic.dialogs.BncCommonDialog } }
        // With the step-two fragment still absent, the wizard stayed on the account step.
        assertNull(wizard.supportFragmentManager.findFragmentByTag(AppealVerificationStepTwoFragment::class.java.simpleName))

        wizard.findViewById<USWidgetEditText>(R.id.input_router).setText("021000021")
        Thread.sleep(600) // the button drops taps within 500 ms of the last one
        wizard.click(R.id.btn_next)
        // Returns the step-two view only after its fragment is shown, so callers can tap its
        // upload button at once.
        return wizard to await { wizard.supportFragmentManager.findFragmentByTag(AppealVerificationStepTwoFragment::class.java.simpleName)?.view }
    }

    /** Taps upload, then "pick" in the sheet, and hands the file back from the system picker; returns its size. */
    private fun pick(wizard: Activity, step: View, sheet: String, name: String, size: Int): Long {
        // Both sheets use the same pair of controls: the step's upload button opens the sheet, and
        // its layoutPick row opens the picker.
        step.findViewById<View>(R.id.btn_upload).performClick()
        await { (wizard as FragmentActivity).supportFragmentManager.findFragmentByTag(sheet)?.view }.findViewById<View>(R.id.layoutPick).performClick()
        val picker = wizard.awaitStarted()
        // Only the generic get-content picker is accepted here.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The bytes cycle through the lowercase letters: index 0 is 97 ('a'), 25 is 'z', and 26
        // wraps back to 'a'.
        File(app.cacheDir, name).writeBytes(ByteArray(size) { (97 + it % 26).toByte() }) // letters: the stand-in reads every body as text
        // The authority "picks" matches the provider registered in the first test. The last
        // segment, name, is the cache file just written, and the extension decides the type the
        // provider reports.
        shadowOf(wizard).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picks/$name")))
        return size.toLong()
    }

    /** The device's document provider: the files a user picks, with their types. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        /**
         * Only a path ending in .pdf is a PDF. Anything else, including take.mp4 and
         * statement.mp4, is reported as video/mp4.
         */
        override fun getType(uri: Uri) = if (uri.path!!.endsWith(".pdf")) "application/pdf" else "video/mp4"
        /**
         * The uri's last segment is looked up in the cache directory, so the file has to exist
         * before a screen opens the uri. It is opened read-only.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * No cursor is given, so a caller gets no display name or size from a query.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): android.database.Cursor? = null
        /**
         * Every insert, whatever its values, answers the given uri with "take.mp4" appended.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = Uri.withAppendedPath(uri, "take.mp4")
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }
}
