/*
 * A QR scanner screen that reads a code from the live camera or from a picked gallery image. It
 * then either returns the text to the caller or passes it to QrCodeHandler. initListeners reads
 * the target type, starts the scanner if camera permission is already granted or asks for it
 * otherwise, and fetches a tip string. onRequestPermissionsResult starts the scanner once the
 * camera permission is granted. Camera reads and decoded images both end in onQRCodeRead, where
 * resultHandled lets only the first non-empty text finish the screen, and onPause and onResume
 * stop and restart the camera and scan-line animator built in initScanner.
 */
package com.binance.dev.activities.qrscan

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.getLanguage
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.BarcodeDecoder
import com.binance.dev.base.widgets.QrViewFinder
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.qrcode.QrCodeHandler
import com.binance.hydrogen.qrcode.QRCodeCameraView
import com.binance.us.hydrogen.utils.ActivityUtils
import com.google.android.material.snackbar.Snackbar

import storage.prefs.SharedPreferenceManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.FileNotFoundException
import java.util.Locale

class QrScanActivity : BaseAppActivity(), ActivityCompat.OnRequestPermissionsResultCallback,
    QRCodeCameraView.OnQRCodeReadListener {
    /**
     * The request codes keep the camera and storage permission requests and the image pick apart;
     * onRequestPermissionsResult acts only on cameraRequestCode.
     */
    private val cameraRequestCode = 0
    private val storageRequestCode = 1
    private val pickRequestCode = 2

    private var cameraContainer: ViewGroup? = null

    /**
     * Set on the first non-empty read so later camera callbacks are ignored while the activity
     * finishes; it is cleared again only for empty text.
     */
    private var resultHandled = false
    /**
     * hasToolbar returns this flag, so the toolbar is shown only while it is true.
     */
    private var flashEnabled = false
    /**
     * Stops overlapping tip requests; it is cleared on both success and error.
     */
    private var fetchingTip = false
    private var cameraView: QRCodeCameraView? = null
    private var finderView: QrViewFinder? = null
    private var tipView: TextView? = null
    private var scanAnimator: ValueAnimator? = null
    private var tipText = ""
    /**
     * Read from the "bundle_target" extra; 1 sends scanned text to QrCodeHandler, and any other
     * value returns it to the caller.
     */
    private var targetType = 0
    override fun getPageName(): String = javaClass.simpleName
    override fun getLayoutId() = R.layout.activity_qr_scan
    override fun hasToolbar(): Boolean = flashEnabled

    /**
     * For example, a stored language of "zh" matches the simplified Chinese language code and
     * gives "5", while "en" gives "4"; the value is only forwarded to the tip request.
     */
    private val langCode get() = if (SharedPreferenceManager.getInstance().getLanguage() == Locale.SIMPLIFIED_CHINESE.language) "5" else "4"

    /**
     * The request runs on the io scheduler and delivers on the main thread, so refreshTipText can
     * touch the view; a null tip becomes empty text.
     */
    private fun fetchScanTip() {
        if (fetchingTip) return
        val subscriber = object : BaseObserver<String>() {
            override fun onSuccess(t: String?) {
                fetchingTip = false
                tipText = t ?: ""
                refreshTipText()
            }

            override fun onError(e: Throwable) {
                fetchingTip = false
            }
        }
        RepositoryCentral.configRepo.getQrScanTip(langCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(subscriber)
        // Registered with the base class's disposables so it is disposed along with them; if that
        // container is null, nothing tracks it.
        disposables?.add(subscriber)
        // The results are posted to the main thread, so they run after this line and clear the
        // flag it sets.
        fetchingTip = true
    }

    /**
     * Inflates the decoder layout into cameraContainer, wires its buttons, then starts the camera
     * and scan-line animation; it is reached only once camera permission is granted.
     */
    private fun initScanner() {
        layoutInflater.inflate(R.layout.content_decoder, cameraContainer, true)?.apply {
            findViewById<View>(R.id.tvCancel)?.setOnClickListener { finish() }
            findViewById<View>(R.id.tvPickImage)?.setOnClickListener {
                // While storage is denied, the tap only requests the permission, and the user must
                // tap again after granting it to open the picker.
                if (ContextCompat.checkSelfPermission(
                        this@QrScanActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    == PackageManager.PERMISSION_DENIED
                ) {
                    requestStoragePermission()
                } else {
                    try {
                        val pickIntent = Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                        pickIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*"
                        )
                        startActivityForResult(pickIntent, pickRequestCode)
                    } catch (e: Exception) {
                        AppLogger.logError(this@QrScanActivity.javaClass.simpleName, e.toString())
                    }
                }
            }
            finderView = findViewById(R.id.finderView)
            cameraView = findViewById(R.id.qrdecoderview)
            tipView = findViewById(R.id.tvScanTip)
        }

        // The read listener is set and the camera is initialised before decoding is enabled and
        // the preview starts; autofocus repeats every 2000 ms.
        cameraView?.apply {
            setAutofocusInterval(2000L)
            setOnQRCodeReadListener(this@QrScanActivity)
            initCamera()
            setQRDecodingEnabled(true)
            startCamera()
        }

        // The values run from 0 to 100 over 3200 ms and repeat; dividing by 100 gives the line
        // offset as a fraction, so 50 puts the line halfway (0.5).
        scanAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = 3200L
        }
        scanAnimator?.apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                try {
                    finderView?.setHorLineOffset((it.animatedValue as Int) * 1.0f / 100)
                    finderView?.postInvalidate()
                } catch (e: Exception) {
                    AppLogger.logError(getPageName(), e.toString())
                }
            }
            start()
        }
        // Applies any tip that arrived before tipView existed.
        refreshTipText()
    }


    /**
     * Decodes a picked image off the main thread and feeds the text to onQRCodeRead with null
     * points, so images follow the camera path; any error shows the failure toast.
     */
    private fun decodeSelectedImage(uri: Uri?) {
        val subscriber = object : DisposableObserver<String>() {
            override fun onNext(t: String) {
                onQRCodeRead(t, null)
            }

            override fun onComplete() {
                dispose()
            }

            override fun onError(e: Throwable) {
                showToast(getString(R.string.scan_qr_code_failed))
                dispose()
            }
        }
        // Wrapping the call in concatMap delays readQrFromUri until subscription, so it runs on
        // the computation scheduler instead of the calling thread.
        Observable.just(Unit)
            .concatMap { Observable.just(readQrFromUri(uri)) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(subscriber)
        disposables?.add(subscriber)
    }

    /**
     * Reads the whole stream through the content resolver and decodes the bytes; a null uri, a
     * read or decode failure, or empty text all end in the FileNotFoundException below, which the
     * observable reports as an error.
     */
    private fun readQrFromUri(uri: Uri?): String {
        var text: String? = null
        if (uri != null) {
            try {
                val bytes = AppContext.context
                    .contentResolver.openInputStream(uri)?.use { it.readBytes() }
                if (bytes != null) {
                    text = BarcodeDecoder().decode(bytes)
                }
            } catch (e: Throwable) {
                // a failed read or decode is reported by the empty-result check below
            }
        }
        if (text.isNullOrEmpty()) throw FileNotFoundException(getString(R.string.scan_qr_code_failed))
        // text is non-empty at this point; the fallback only satisfies the type.
        return text ?: ""
    }

    /**
     * When a rationale is due, an indefinite snackbar waits for OK before asking; otherwise a
     * short snackbar shows and the request goes out at once. Both branches sit inside
     * cameraContainer?.let, so with no container no request is made.
     */
    private fun requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.CAMERA
            )
        ) {
            cameraContainer?.let {
                Snackbar.make(
                    it,
                    getString(R.string.required_to_display_the_camera_preview),
                    Snackbar.LENGTH_INDEFINITE
                )
                    .setAction(getString(R.string.ok)) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.CAMERA),
                            cameraRequestCode
                        )
                    }
                    .show()
            }
        } else {
            cameraContainer?.let {
                Snackbar
                    .make(
                        it,
                        getString(R.string.permission_is_not_available_requesting_camera_permission),
                        Snackbar.LENGTH_SHORT
                    )
                    .show()
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.CAMERA),
                    cameraRequestCode
                )
            }
        }
    }

    private fun requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            cameraContainer?.let {
                Snackbar.make(
                    it,
                    getString(R.string.storage_access_is_required),
                    Snackbar.LENGTH_INDEFINITE
                )
                    .setAction(getString(R.string.ok)) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            storageRequestCode
                        )
                    }
                    .show()
            }
        } else {
            cameraContainer?.let {
                Snackbar
                    .make(
                        it,
                        getString(R.string.storage_access_is_required),
                        Snackbar.LENGTH_SHORT
                    )
                    .show()
            }
            // Unlike the camera path, this request is made even when there is no container to show
            // the snackbar.
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                storageRequestCode
            )
        }
    }

    private fun refreshTipText() {
        tipView?.text = tipText
    }

    /**
     * With targetType 1 the text goes to QrCodeHandler; otherwise it is returned under the
     * "result" key with RESULT_OK. In both cases the screen finishes. The points are not used.
     */
    override fun onQRCodeRead(text: String?, points: Array<PointF>?) {
        if (resultHandled) return
        resultHandled = true
        if (!text.isNullOrEmpty()) {
            if (targetType != 1) {
                val resultIntent = Intent()
                val bundle = Bundle()
                bundle.putString("result", text)
                resultIntent.putExtras(bundle)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                QrCodeHandler.handle(this@QrScanActivity, text)
                finish()
            }
        } else {
            // Empty or null text reopens the guard so scanning continues.
            resultHandled = false
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // cameraContainer is the parent of the inflated scanner and the anchor of every snackbar.
        cameraContainer = findViewById(R.id.flQrScanContainer)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result with no data is ignored.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == pickRequestCode)
            decodeSelectedImage(data.data)
    }

    override fun onPause() {
        super.onPause()
        // Before initScanner has run, both the camera and the animator are null, so this does
        // nothing.
        cameraView?.stopCamera()
        try {
            scanAnimator?.cancel()
        } catch (e: Exception) {
            AppLogger.logError(getPageName(), e.toString())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Storage results end here; a granted storage permission takes effect the next time pick
        // is tapped.
        if (requestCode != cameraRequestCode) return
        // One permission was requested, so exactly one result is expected; an empty array from a
        // cancelled request counts as denied.
        if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initScanner()
        } else {
            cameraContainer?.let {
                Snackbar.make(
                    it,
                    resources.getString(R.string.camera_permission_request_was_denied),
                    Snackbar.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        cameraView?.startCamera()
        scanAnimator?.let {
            // Checking isRunning avoids restarting an animation that is still running; one
            // cancelled in onPause is started again.
            if (!it.isRunning) it.start()
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // A missing extra or null intent gives 0, which means the text is returned to the caller.
        targetType = intent?.getIntExtra("bundle_target", 0) ?: 0
        if (ContextCompat.checkSelfPermission(this@QrScanActivity,
                Manifest.permission.CAMERA
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            // start scan camera
            initScanner()
        }
        else
            requestCameraPermission()
        // The tip is requested whatever the camera permission outcome.
        fetchScanTip()
    }

    companion object Launcher {
        /**
         * Stores target under the extra that initListeners reads; pass 1 to have QrCodeHandler
         * handle the scanned text.
         */
        fun launch(ctx: Context, target: Int) {
            val intent = Intent(ctx, QrScanActivity::class.java)
            intent.putExtra("bundle_target", target)
            ActivityUtils.startIntent(ctx, intent)
        }
    }
}
