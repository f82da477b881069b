/*
 * Runs a back-camera capture screen for a document photo and switches between a live camera layout
 * and a confirmation layout. initListeners asks for camera and storage permissions, then
 * startCamera binds a preview and an ImageCapture use case to the activity lifecycle. The shoot
 * button calls takePhoto, which hands the captured frame and the on-screen crop frame's geometry
 * to the view model. The view model's LiveData drive the rest: a non-null preview starts
 * fullAnalyse, an AnalyseResult opens a retry dialog or switches viewState to PREVIEW, and
 * PictureReady calls the subclass's onNavigateNext. The observable viewState and torchEnabled
 * setters touch views, so initView must find those views before either property is assigned.
 */
package com.binance.dev.kyc

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.Surface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.kyc.viewmodel.KycPicProcessorViewModel
import com.components.basic.dialogs.BncCommonDialog
import kotlin.properties.Delegates

/**
 * Subclasses supply only onNavigateNext, which runs when the view model reports PictureReady after
 * the user confirms a picture.
 */
abstract class CameraActivity : BaseViewModelActivity<KycPicProcessorViewModel>() {
    private val className = this::class.java.simpleName
    override fun getPageName(): String = className

    override fun getViewModelClass(): Class<KycPicProcessorViewModel> {
        return KycPicProcessorViewModel::class.java
    }
    override fun getLayoutId(): Int = R.layout.activity_camera_pod

    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    private lateinit var viewFinder: PreviewView
    private lateinit var frame: FrameLayout
    private lateinit var rootContainer: ConstraintLayout

    /**
     * Two layouts for the same root: defaultConstraints holds the live camera arrangement and
     * confirmConstraints the confirmation arrangement, and viewState applies one of them.
     */
    private val defaultConstraints = ConstraintSet()
    private val confirmConstraints = ConstraintSet()

    private lateinit var preview: ImageView
    private lateinit var retake: TextView
    private lateinit var confirm: TextView
    private lateinit var back: ImageView
    private lateinit var flash: ImageView
    private lateinit var title: TextView

    private val showToolbar = false

    abstract fun onNavigateNext()

    /**
     * Each assignment updates the button and the capture flash mode. Because of the safe call, a
     * toggle made before startCamera has built imageCapture changes only the button.
     */
    private var torchEnabled : Boolean by Delegates.observable(false) { p, old, new ->
        if (!new) {
            flash.isActivated = false
            imageCapture?.flashMode = ImageCapture.FLASH_MODE_OFF
            flash.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flash_disabled))
        } else {
            flash.isActivated = true
            imageCapture?.flashMode = ImageCapture.FLASH_MODE_ON
            flash.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flash))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewFinder = findViewById(R.id.viewFinder)
        frame = findViewById(R.id.ratioFrame)
        rootContainer = findViewById(R.id.root)
        preview = findViewById(R.id.preview)
        retake = findViewById(R.id.retake)
        title = findViewById(R.id.title)
        confirm = findViewById(R.id.confirm)

        retake.setOnClickListener {
            showCameraView()
        }
        confirm.setOnClickListener {
            viewModel.sendPicture()
        }

        // The inflated layout must be cloned here, before any viewState change, because switching
        // back to CAMERA restores it from this copy.
        defaultConstraints.clone(rootContainer)
        confirmConstraints.clone(this, R.layout.activity_camera_pod_confirm)

        back = findViewById(R.id.back)
        back.setOnClickListener { finish() }

        flash = findViewById(R.id.flash)
        flash.setOnClickListener { torchEnabled = !torchEnabled }

        findViewById<AppCompatImageButton>(R.id.shoot).setOnClickListener {
            // The progress dialog stays up until an AnalyseResult event hides it, or the capture fails.
            showProgressDialog(false)
            takePhoto()
        }

        setupDescriptions()
    }

    override fun hasToolbar(): Boolean = showToolbar

    override fun initListeners(savedInstanceState: Bundle?) {

        // Null preview values are ignored, so only a newly set preview starts analysis.
        viewModel.previewLiveData.observe(this, Observer {
            if (it != null) {
                loadPreview()
            }
        })

        // If either permission is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_DENIED
            ||
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_DENIED
        ) {
            // Request code 64 must match the check in onRequestPermissionsResult, or the camera
            // never starts after the user grants access.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                64
            )
        } else {
            startCamera()
        }

        // PictureReady follows a confirm tap, and AnalyseResult follows a capture. Both arrive on
        // the main thread through LiveData.
        viewModel.eventLiveData.observe(this, Observer { event ->
            when (event) {
                is KycPicProcessorViewModel.PictureReady -> {
                    onNavigateNext()
                }
                is KycPicProcessorViewModel.AnalyseResult -> {
                    hideProgressDialog()
                    handleCaptureResult(event)
                }
            }
        })
    }

    private fun handleCaptureResult(event: KycPicProcessorViewModel.AnalyseResult) {
        // A pass of null counts as a failure, the same as false.
        if (event.pass != true) {
            showTryAgainDialog()
        } else {
            // If the preview value or its bitmap is missing, the method returns early and the
            // screen stays in CAMERA state.
            preview.setImageBitmap(viewModel.previewLiveData.value?.second ?: return)
            viewState = CameraViewState.PREVIEW
        }
    }

    enum class CameraViewState {
        CAMERA, PREVIEW
    }

    /**
     * The observer acts only on a real change, so assigning the current state again does nothing.
     * It also rebinds back: in CAMERA it closes the activity, and in PREVIEW it returns to the
     * camera.
     */
    private var viewState: CameraViewState by Delegates.observable(CameraViewState.CAMERA)
    { _, old, new ->
        if (old != new) {
            if (new == CameraViewState.CAMERA) {
                defaultConstraints.applyTo(rootContainer)
                title.text = this.getString(R.string.kyc_proof_of_address)
                back.setOnClickListener { finish() }
            } else {
                confirmConstraints.applyTo(rootContainer)
                title.text = this.getString(R.string.kyc_camera_conf_title)
                back.setOnClickListener { showCameraView() }
            }
        }
    }

    /**
     * The spans use fixed character offsets into the localized strings. If a string is shorter
     * than an offset, setSpan throws, so the offsets must change whenever the string text changes.
     */
    private fun setupDescriptions() {
        val spannableString = SpannableString(getString(R.string.kyc_camera_shoot_desc))

        val spanColor = AppInfo.instance.getColor(R.color.grey_0)
        val spanBold = StyleSpan(Typeface.BOLD)
        // From offset 27 to the end, the shoot description is colored and bold.
        spannableString.setSpan(ForegroundColorSpan(spanColor), 27, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(spanBold, 27, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.desc).text = spannableString

        // The confirmation text gets three bold and colored ranges. The first and third pairs
        // share their offsets, but the middle pair uses different offsets for bold and for color.
        var confString = SpannableString(getString(R.string.kyc_camera_conf_desc))
        confString.setSpan(StyleSpan(Typeface.BOLD), 22, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        confString.setSpan(ForegroundColorSpan(spanColor), 22, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        confString.setSpan(StyleSpan(Typeface.BOLD), 58, 87, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        confString.setSpan(ForegroundColorSpan(spanColor), 56, 85, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        confString.setSpan(StyleSpan(Typeface.BOLD), 94, confString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        confString.setSpan(ForegroundColorSpan(spanColor), 94, confString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.confDesc).text = confString

    }

    private fun loadPreview() {
        viewModel.fullAnalyse()
    }

    /**
     * The view model clears its preview before the layout changes, so a later capture starts from
     * an empty preview.
     */
    private fun showCameraView() {
        viewModel.clearPreview()
        viewState = CameraViewState.CAMERA
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Its only button passes false to
     * setStrictModelSwitch.
     */
    private fun showTryAgainDialog() {
        BncCommonDialog(title = getString(R.string.proof_reg_failed_title),
            content = getString(R.string.proof_reg_failed_content),
            leftButtonText = getString(R.string.proof_reg_failed_try_again),
            leftClickListener = {
                viewModel.setStrictModelSwitch(false)
            }).apply {
            isCancelable = false
            this.dialog?.setCanceledOnTouchOutside(false)
        }.show(supportFragmentManager, "BncCommonDialog")
    }

    /**
     * The listener runs on the main executor, so it may touch views and the activity fields
     * directly.
     */
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(Runnable {
            // By the time the listener runs, the future has completed, so get returns without
            // waiting.
            val cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder()
                .build()
                .also {
                    it.setSurfaceProvider(viewFinder.surfaceProvider)
                }

            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // unbindAll comes first so that a repeated call, such as one after the permission
            // result, does not bind use cases twice. A binding failure is only logged and leaves
            // the screen without a camera.
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                val imageCaptureBuilder = ImageCapture.Builder()
                // Capture rotation stays fixed regardless of how the device is held.
                imageCaptureBuilder.setTargetRotation(Surface.ROTATION_0)
                // The capture uses a 16:9 target and favors quality over latency.
                imageCaptureBuilder.setTargetAspectRatio(AspectRatio.RATIO_16_9)
                imageCaptureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                imageCapture = imageCaptureBuilder.build()
                camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview,imageCapture
                )
                    // On a camera without a flash unit, the flash button is disabled by removing
                    // its listener and icon.
                    if (camera?.cameraInfo?.hasFlashUnit() == false) {
                    flash.setOnClickListener(null)
                    flash.setImageDrawable(null)
                }
            } catch (e: Exception) {
                Log.e("CameraLog", "Use case binding failed", e)
            }

        }, ContextCompat.getMainExecutor(this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked, and that is CAMERA because it is listed first in the
        // request array.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 64) {
                startCamera()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The progress dialog is always hidden here when no capture use case is bound yet, so a tap
     * before binding never leaves it showing.
     */
    private fun takePhoto() {
        imageCapture?.let {
            it.takePicture(
                ContextCompat.getMainExecutor(this),
                object : ImageCapture.OnImageCapturedCallback() {
                    override fun onCaptureSuccess(image: ImageProxy) {
                        // The view model gets the preview's pixel size and the crop frame's size
                        // and its top and left offsets within its parent, all measured when the
                        // capture completes.
                        viewModel.receiveRawImage(
                            image,
                            KycPicProcessorViewModel.CropDimensions(
                                viewFinder.width,
                                viewFinder.height,
                                frame.width,
                                frame.height,
                                frame.top,
                                frame.left
                            )
                        )
                    }

                    // A failure hides the dialog that the shoot button opened and posts a toast
                    // message through the view model.
                    override fun onError(exc: ImageCaptureException) {
                        hideProgressDialog()
                        viewModel.toastLiveData.postValue("Photo capture failed: ${exc.message}")
                        Log.e("TAG", "Photo capture failed: ${exc.message}", exc)
                    }
                })
        } ?: hideProgressDialog()
    }

}
