/*
 * Takes a proof-of-address photo through the camera screen with no camera present. addressDue
 * moves the backend to the address step through the repository. The test then opens the proof
 * screen and the camera screen. snap paints a page, encodes it as JPEG and hands it to the
 * screen's picture view model, as the capture callback would. A blank snap must bring up the retry
 * dialog and a snap with digits must reach the confirm title. Finally the backend must hold a bill
 * whose name starts with JPEG_.
 */
package com.binance.dev.kyc

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.kyc.data.repository.central.UsKycRepositoryCentral
import com.binance.dev.kyc.model.BasicKYCForm
import com.binance.dev.kyc.viewmodel.KycPicProcessorViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class ProofAddressActivityTest : KycTestBase() {

    /**
     * Reaches the address step with the calls the screens would make, in this order: basic form,
     * agreement, scan params, scan result. Each blockingFirst waits for its reply, so the next
     * call sees the new step.
     */
    private fun addressDue() {
        val repo = UsKycRepositoryCentral.getKycRepo()
        repo.submitBasicKyc(BasicKYCForm(address = "100 Main St", birthday = "1990-1-5", city = "Springfield", firstName = "Ann",
            lastName = "Lee", postalCode = "94105", regionState = "CA", gender = "1", taxId = "123456789")).blockingFirst()
        repo.submitPTAgreement(null, true).blockingFirst()
        // The references returned for level 1 are the ones the result call must send back with the
        // scan id.
        val params = repo.fetchKycParams(1).blockingFirst().data!!
        repo.fetchKycResult(params.merchantReference, params.userReference, "scan-1").blockingFirst()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG coding of the photo
    @Config(qualifiers = "w411dp-h891dp") // a phone screen: the framing rectangle fits on it
    fun photoOfTheBillIsReadThenUploaded() {
        addressDue()
        val poa = start(ProofAddressActivity::class.java)
        poa.click(R.id.tvUpload)
        await { poa.supportFragmentManager.findFragmentByTag("ProofAddressDialog")?.view }.findViewById<View>(R.id.layoutTakePhoto).performClick()
        await { poa.supportFragmentManager.findFragmentByTag("ProofAddressActivity")?.view }.findViewById<View>(com.binance.uikit.R.id.leftButton).performClick()
        // The camera screen is started for a result; this record gives the intent it is built from
        // and later answered with.
        val shot = poa.awaitStarted()
        // Both permissions are granted before the camera screen is created.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val cam = start(ProofAddressCameraActivity::class.java, shot.intent)

        snap(cam, "") // a blank page: no text read in any direction, so the screen asks to try again
        await { cam.supportFragmentManager.findFragmentByTag("BncCommonDialog")?.view }.findViewById<View>(com.binance.uikit.R.id.leftButton).performClick()
        snap(cam, "2024")
        // Waits for the title to switch to the confirm text, which the blank snap did not reach.
        await { cam.findViewById<TextView>(R.id.title).takeIf { it.text == cam.getString(R.string.kyc_camera_conf_title) } }
        cam.click(R.id.confirm)
        await { cam.takeIf { it.isFinishing } }
        // Hands the camera screen's result, set once it is finishing, back to the proof screen.
        returnResult(poa, shot.intent, cam)

        await { poa.findViewById<View?>(com.binance.dev.base.R.id.btnAction) }
        assertEquals("", backend.kycStepOf(email).first)
        // !! fails the test if no bill was stored.
        assertTrue(backend.kycBillOf(email)!!.first.startsWith("JPEG_"))
    }

    /** What the shutter hands the screen (CameraX has no camera here): a JPEG of a white page, with [text] in 5x7 dots in the frame. */
    private fun snap(cam: ProofAddressCameraActivity, text: String) {
        val vf = cam.findViewById<View>(R.id.viewFinder)
        // The frame has zero height until it is laid out, so the wait ends only when there is a
        // real rectangle to draw into.
        val f = await { cam.findViewById<View>(R.id.ratioFrame).takeIf { it.height > 0 } }
        // The page has the viewfinder's size, so the frame's left and top offsets map to page
        // pixels one to one.
        val page = Bitmap.createBitmap(vf.width, vf.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val ink = Paint().apply { color = Color.BLACK }
        // Each pattern is seven space-separated rows of five bits. getValue throws for any char
        // missing from DOTS, so text may hold only the chars listed there.
        text.forEachIndexed { i, ch ->
            DOTS.getValue(ch).split(' ').forEachIndexed { row, bits -> bits.forEachIndexed { col, b ->
                val x = f.left + 20f + (i * 6 + col) * 4; val y = f.top + 40f + row * 4
                if (b == '1') Canvas(page).drawRect(x, y, x + 4, y + 4, ink)
            } }
        }
        // The whole page is encoded, and these bytes become the only plane's buffer below.
        val jpeg = ByteArrayOutputStream().also { page.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
        // The proxy reports the full page as its crop rect, the format as JPEG, and a single plane
        // wrapping the encoded bytes. Both strides are 0 because that plane holds compressed data,
        // not pixel rows.
        val photo = object : ImageProxy {
            override fun close() {}
            override fun getCropRect() = Rect(0, 0, page.width, page.height)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = ImageFormat.JPEG
            override fun getHeight() = page.height
            override fun getWidth() = page.width
            override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(object : ImageProxy.PlaneProxy {
                override fun getRowStride() = 0
                override fun getPixelStride() = 0
                override fun getBuffer() = ByteBuffer.wrap(jpeg)
            })
            // Timestamp 0, rotation 0 and an identity matrix, so the page is taken as upright.
            override fun getImageInfo() = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 0, Matrix(), 0)
            // No media Image backs this proxy, so anything the screen reads has to come from the
            // plane.
            override fun getImage() = null
        }
        // as the camera screen's capture callback passes it on
        ViewModelProvider(cam)[KycPicProcessorViewModel::class.java]
            .receiveRawImage(photo, KycPicProcessorViewModel.CropDimensions(vf.width, vf.height, f.width, f.height, f.top, f.left))
    }

    private companion object {
        /**
         * Bit patterns for the only chars snap can draw; a 1 marks a dot and a 0 leaves the page
         * white.
         */
        val DOTS = mapOf('2' to "01110 10001 00001 00010 00100 01000 11111", '0' to "01110 10001 10011 10101 11001 10001 01110",
            '4' to "00010 00110 01010 10010 11111 00010 00010")
    }
}
