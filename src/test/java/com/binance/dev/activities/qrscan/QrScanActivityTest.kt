/*
 * Exercises QR scanning by handing the scanner view synthetic camera frames instead of real camera
 * input. frame turns a string into a luminance plane. The first test reaches the scanner from the
 * home header, decodes a login code the backend issued and confirms it on the follow-up screen.
 * The second test checks that a code the app does not recognise opens the error screen.
 */
package com.binance.dev.activities.qrscan

import android.Manifest
import android.content.Intent
import android.view.View
import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.activities.qrscan.scantologin.ScanToLoginActivity
import com.binance.hydrogen.qrcode.QRCodeCameraView
import com.binance.stub.backend.Backend
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class QrScanActivityTest {
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.shutdown()

    /** A camera frame's luminance plane showing [text] as a QR code. */
    private fun frame(text: String, size: Int = 240): ByteArray {
        // QRCodeWriter returns a size-by-size BitMatrix with the code scaled to fill it.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // The plane is row-major: index i is column i % size and row i / size, so with size 240,
        // index 481 is (1, 2). Dark modules become 0 and light ones -1, the byte 0xFF, which gives
        // black on white.
        return ByteArray(size * size) { i -> if (matrix[i % size, i / size]) 0 else -1 }
    }

    @Test
    fun webLoginCodeScannedFromTheHomeHeaderIsConfirmed() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, "qr@example.org")
        backend.deposit("qr@example.org", "BTC", "0.1") // the header with the balance
        // Granted before the scanner starts, so it runs with camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The backend issues a login id whose state the test then follows through scanned and
        // confirmed.
        val qr = backend.newQrLogin()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get() // the Home tab
        // Builds an EXACTLY measure spec, so the decor view takes the full 1080 by 1920 size.
        val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        var icon: View? = null // the header is a row of the Home list, laid out as a frame would
        // Measure and layout are repeated on every check because the header row only exists once
        // the Home list has its data; the assignment inside the lambda keeps the view once it is
        // found.
        waitFor { icon = main.window.decorView.run { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920); findViewById(R.id.iv_scan) }; icon != null }
        icon!!.performClick()
        // Built from the intent the icon started, so the scanner gets whatever extras the home
        // screen put on it.
        val scan = Robolectric.buildActivity(QrScanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // The frame encodes the issued id behind a fixed prefix, at the same 240 by 240 size
        // passed to decodeFrame; a true result means the code was read.
        assertTrue(scan.findViewById<QRCodeCameraView>(R.id.qrdecoderview).decodeFrame(frame("BQP@LO0@$qr"), 240, 240))
        val confirm = shadowOf(scan).nextStartedActivity
        assertEquals(ScanToLoginActivity::class.java.name, confirm.component!!.className)

        val screen = Robolectric.buildActivity(ScanToLoginActivity::class.java, confirm).setup().get()
        // Both conditions are awaited: the backend records the scan against this user, and the
        // action view becomes enabled.
        waitFor { backend.qrLoginState(qr) == "scanned:qr@example.org" && screen.findViewById<View>(R.id.tvAction).isEnabled }
        screen.findViewById<View>(R.id.tvAction).performClick()
        // Confirmation is read back from the backend's state for the id.
        waitFor { backend.qrLoginState(qr) == "confirmed" }
    }

    @Test
    fun unknownCodeOpensTheErrorScreen() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, "qr2@example.org")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Started directly with a bundle_target extra instead of from the home screen.
        val scan = Robolectric.buildActivity(QrScanActivity::class.java,
            Intent().putExtra("bundle_target", 1)).setup().get()
        scan.findViewById<QRCodeCameraView>(R.id.qrdecoderview).decodeFrame(frame("https://example.org"), 240, 240)
        val error = shadowOf(scan).nextStartedActivity
        assertEquals("com.binance.dev.activities.qrscan.error.QrCodeErrorActivity", error.component!!.className)
        // getIntExtra falls back to 0 when the extra is absent, so a missing extra also fails the
        // check.
        assertEquals(2, error.getIntExtra("bundle_exception", 0))
    }
}
