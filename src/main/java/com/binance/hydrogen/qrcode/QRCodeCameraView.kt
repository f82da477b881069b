package com.binance.hydrogen.qrcode

import android.content.Context
import android.graphics.PointF
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.util.concurrent.Executors

/**
 * Camera preview that reads QR codes with ZXing. It shows the back camera (android.hardware.Camera)
 * on a SurfaceView and decodes its preview frames (NV21: the luminance plane comes first) off the
 * main thread, one at a time; each code read is reported on the main thread.
 *
 * Without a camera (none on the device, none granted, or a JVM test host) the preview stays empty
 * and only the frames handed to [decodeFrame] are read.
 */
@Suppress("DEPRECATION")
class QRCodeCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), SurfaceHolder.Callback, Camera.PreviewCallback {

    interface OnQRCodeReadListener {
        /** [points] are the finder patterns in frame coordinates. */
        fun onQRCodeRead(text: String?, points: Array<PointF>?)
    }

    private val surfaceView = SurfaceView(context)
    private val reader = QRCodeReader()
    private val hints = mapOf(
        DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
        DecodeHintType.TRY_HARDER to true
    )
    private var decoder = Executors.newSingleThreadExecutor()
    private var listener: OnQRCodeReadListener? = null
    private var camera: Camera? = null
    private var decodingEnabled = true
    private var autofocusInterval = 0L
    private var surfaceReady = false
    private var startRequested = false
    private var previewing = false

    @Volatile
    private var decoding = false

    private val autofocus = object : Runnable {
        override fun run() {
            val cam = camera ?: return
            if (!previewing) return
            try {
                cam.autoFocus(null)
            } catch (e: RuntimeException) {
                // focus not supported in this mode
            }
            if (autofocusInterval > 0) postDelayed(this, autofocusInterval)
        }
    }

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
    }

    fun setOnQRCodeReadListener(listener: OnQRCodeReadListener?) {
        this.listener = listener
    }

    fun setQRDecodingEnabled(enabled: Boolean) {
        decodingEnabled = enabled
    }

    fun setAutofocusInterval(intervalMillis: Long) {
        autofocusInterval = intervalMillis
    }

    /** Opens the back camera (or the first one). Does nothing when there is none or it is busy. */
    fun initCamera() {
        if (camera != null) return
        val count = Camera.getNumberOfCameras()
        if (count <= 0) return
        var id = 0
        val info = Camera.CameraInfo()
        for (i in 0 until count) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i
                break
            }
        }
        camera = try {
            Camera.open(id)
        } catch (e: RuntimeException) {
            null
        }
    }

    /** Starts the preview, or as soon as the surface exists. */
    fun startCamera() {
        startRequested = true
        val cam = camera ?: return
        if (!surfaceReady || previewing) return
        try {
            cam.setPreviewDisplay(surfaceView.holder)
            cam.setDisplayOrientation(90)
            cam.setPreviewCallback(this)
            cam.startPreview()
            previewing = true
            if (autofocusInterval > 0) post(autofocus)
        } catch (e: Exception) {
            previewing = false
        }
    }

    fun stopCamera() {
        startRequested = false
        removeCallbacks(autofocus)
        val cam = camera ?: return
        try {
            cam.setPreviewCallback(null)
            cam.stopPreview()
        } catch (e: RuntimeException) {
        }
        previewing = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (decoder.isShutdown) decoder = Executors.newSingleThreadExecutor()
    }

    override fun onDetachedFromWindow() {
        stopCamera()
        camera?.release()
        camera = null
        decoder.shutdown()
        super.onDetachedFromWindow()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        if (startRequested) startCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        val restart = startRequested
        stopCamera()
        startRequested = restart
    }

    override fun onPreviewFrame(data: ByteArray?, cam: Camera?) {
        if (data == null || cam == null || decoding || !decodingEnabled) return
        val size = try {
            cam.parameters.previewSize
        } catch (e: RuntimeException) {
            return
        }
        decoding = true
        decoder.execute {
            try {
                val result = read(data, size.width, size.height)
                if (result != null) post { report(result) }
            } finally {
                decoding = false
            }
        }
    }

    /**
     * Reads one frame whose first width * height bytes are its luminance (NV21/YUV420 preview
     * data, or a plain grey image) and reports the code found to the listener. Returns whether a
     * code was read.
     */
    fun decodeFrame(data: ByteArray, width: Int, height: Int): Boolean {
        if (!decodingEnabled) return false
        val result = read(data, width, height) ?: return false
        report(result)
        return true
    }

    private fun read(data: ByteArray, width: Int, height: Int): Pair<String, Array<PointF>>? {
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        return synchronized(reader) {
            try {
                val result = reader.decode(BinaryBitmap(HybridBinarizer(source)), hints)
                val points = result.resultPoints.orEmpty().filterNotNull().map { PointF(it.x, it.y) }
                result.text to points.toTypedArray()
            } catch (e: ReaderException) {
                null
            } finally {
                reader.reset()
            }
        }
    }

    private fun report(result: Pair<String, Array<PointF>>) {
        if (decodingEnabled) listener?.onQRCodeRead(result.first, result.second)
    }
}
