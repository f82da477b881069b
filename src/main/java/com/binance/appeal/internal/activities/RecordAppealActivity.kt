/*
 * Records an appeal video with the CameraX camera, preferring the front lens, lets the user replay
 * it, and uploads it, returning the first uploaded object key to the caller as an activity result.
 * The screen switches between a camera layout and a result layout through two ConstraintSets. An
 * observable viewState drives the switch, and it follows whether viewModel.videoUri holds a URI.
 * Camera binding waits for the permission check in initListeners. If binding or recording setup
 * fails, the view model's manual fallback is used, and its VideoUriEvent launches the system
 * capture intent. Upload events from a second view model then close the screen or offer a retry.
 */
package com.binance.appeal.internal.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.binance.appeal.internal.R
import com.binance.appeal.internal.video.VideoFileSaver
import com.binance.appeal.internal.video.startRecording
import com.binance.appeal.internal.model.CameraAudioStorageGroup
import com.binance.appeal.internal.viewmodels.RecordAppealVM
import com.binance.appeal.internal.viewmodels.UploadFileViewModel
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.PermissionHelper
import com.binance.dev.base.util.TimeUtil
import com.binance.dev.base.widgets.LoadingButton
import com.components.basic.dialogs.BncCommonDialog
import com.google.android.material.card.MaterialCardView
import java.util.Date
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Request code for the system capture intent; onActivityResult reads the returned URI only when
 * the code matches this value.
 */
private const val CAPTURE_VIDEO = 172

class RecordAppealActivity : BaseViewModelActivity<RecordAppealVM>() {

    override fun getViewModelClass(): Class<RecordAppealVM> = RecordAppealVM::class.java

    override fun hasToolbar(): Boolean {
        return fullScreen
    }

    override fun getLayoutId(): Int = R.layout.record_appeal_activity

    override fun getPageName(): String = logTag

    lateinit var viewFinder: PreviewView
    lateinit var preview: VideoView
    lateinit var frame: FrameLayout
    lateinit var retake: TextView
    lateinit var confirm: LoadingButton
    lateinit var playPreviewBtn: ImageView
    lateinit var recordBtn: AppCompatImageButton
    lateinit var subtitles: TextView
    lateinit var rootContainer: ConstraintLayout
    lateinit var leftShadowLine: View
    lateinit var rightShadowLine: View
    lateinit var back: ImageView

    private var camera: Camera? = null
    private var videoCapture: VideoCapture<Recorder>? = null

    /**
     * Used both as the page name and as the tag for recording errors.
     */
    private var logTag: String = javaClass.simpleName
    private var fullScreen = false

    /**
     * Lazily created, so it is built on first use. It uses the base class's viewModelFactory when
     * that is non-null, otherwise the activity's default factory.
     */
    private val uploadFileViewModel: UploadFileViewModel by lazy {
        var factory = viewModelFactory
        if (factory == null) {
            factory = defaultViewModelProviderFactory
        }
        ViewModelProvider(this, factory).get(UploadFileViewModel::class.java)
    }

    enum class ViewState {
        CAMERA,
        PREVIEW
    }

    /**
     * cameraConstraints is cloned from the inflated layout and resultConstraints from the result
     * layout in initView; viewState applies one of them to rootContainer.
     */
    private val cameraConstraints = ConstraintSet()
    private val resultConstraints = ConstraintSet()
    /**
     * Acts only on a real change, so the initial CAMERA value and repeated null URIs do nothing.
     * Going to CAMERA stops and clears the preview and makes back close the screen. Going to
     * PREVIEW loads the current URI and makes back discard the video instead.
     */
    private val viewStateProperty: ObservableProperty<ViewState> =
        object : ObservableProperty<ViewState>(ViewState.CAMERA) {
            override fun afterChange(
                property: KProperty<*>,
                oldValue: ViewState,
                newValue: ViewState
            ) {
                if (oldValue != newValue) {
                    if (newValue == ViewState.CAMERA) {
                        preview.stopPlayback()
                        preview.setVideoURI(null)
                        cameraConstraints.applyTo(rootContainer)
                        back.setOnClickListener { finish() }
                    } else {
                        resultConstraints.applyTo(rootContainer)
                        preview.setVideoURI(viewModel.videoUri.value)
                        back.setOnClickListener { discardCurrentVideo() }
                    }
                }
            }
        }

    private var viewState by viewStateProperty

    enum class SubtitlesViewState {
        VISIBLE,
        GONE
    }

    /**
     * VISIBLE rebuilds the text, so the date is current each time, and hides the frame and shadow
     * lines with INVISIBLE so they keep their layout space. GONE restores them.
     */
    private val subtitlesStateProperty: ObservableProperty<SubtitlesViewState> =
        object : ObservableProperty<SubtitlesViewState>(SubtitlesViewState.GONE) {
            override fun afterChange(
                property: KProperty<*>,
                oldValue: SubtitlesViewState,
                newValue: SubtitlesViewState
            ) {
                if (oldValue != newValue) {
                    if (newValue == SubtitlesViewState.VISIBLE) {
                        subtitles.text = buildSubtitles()
                        subtitles.visibility = View.VISIBLE
                        frame.visibility = View.INVISIBLE
                        leftShadowLine.visibility = View.INVISIBLE
                        rightShadowLine.visibility = View.INVISIBLE
                    } else {
                        subtitles.visibility = View.GONE
                        frame.visibility = View.VISIBLE
                        leftShadowLine.visibility = View.VISIBLE
                        rightShadowLine.visibility = View.VISIBLE
                    }
                }
            }
        }

    private var subtitlesViewState by subtitlesStateProperty
    /**
     * Lazy so that viewModel exists first; it shares the videoUri LiveData, so a URI it sets there
     * drives viewState through the observer.
     */
    private val videoFileSaver: VideoFileSaver by lazy {
        VideoFileSaver(
            application.contentResolver,
            viewModel.videoUri
        )
    }

    @SuppressLint("RestrictedApi")
    fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor only after the provider future completes, so
        // get() does not block here.
        cameraProviderFuture.addListener(Runnable {
            // Used to bind the lifecycle of cameras to the lifecycle owner
            val cameraProvider = cameraProviderFuture.get()

            // Preview
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(viewFinder.surfaceProvider)

            // Prefer the front camera, fall back to the back camera
            val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

            // Falls back to the default back camera on devices without a front one.
            val hasFrontCamera = cameraProvider.hasCamera(cameraSelector)
            val selector = if (hasFrontCamera) {
                cameraSelector
            } else CameraSelector.DEFAULT_BACK_CAMERA

            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()
                // unbindAll above lets repeated calls rebind cleanly instead of stacking use cases
                // on the lifecycle.
                val builder = VideoCapture.Builder(Recorder.Builder().build())
                    .setTargetName(VideoCapture::class.java.simpleName)
                // The inner try means a failed aspect-ratio request only logs, and binding still
                // goes ahead with the automatic ratio.
                try {
                    // Setting the ratio goes through a restricted API and may throw
                    builder.setTargetAspectRatio(AspectRatio.RATIO_4_3)
                } catch (e: Exception) {
                    Log.e(
                        "CameraLog",
                        "Cant set ratio manually, restricted api. Will be defined automatically",
                        e
                    )
                }
                // Bind use cases to camera
                videoCapture = builder.build()
                // Bound to this activity's lifecycle, so the camera opens and closes with it.
                camera = cameraProvider.bindToLifecycle(this, selector, preview, videoCapture)

            } catch (exc: Exception) {
                Log.e("CameraLog", "Use case binding failed", exc)
                // Shown only when binding fails. The left button closes the screen and the right
                // one starts the view model's manual fallback. Back presses and outside taps
                // cannot dismiss it.
                BncCommonDialog(
                    getString(R.string.subtitles_dialog),
                    buildSubtitles(),
                    getString(R.string.close), getString(R.string.ok),
                    { finish() },
                    { viewModel.backupCreationVideoFileManually() }
                ).apply {
                    setRightBtnColor(R.color.grey_0)
                    setCancelable(false)
                    dialog?.setCanceledOnTouchOutside(false)
                    show(supportFragmentManager, "BncCommonDialog")
                }
            }

        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Both spans run from character 23 to the end, making that tail grey and bold. The localized
     * string must have at least 23 characters, or setSpan throws.
     */
    private fun showConfirmDescription() {
        val agree = SpannableString(getString(R.string.camera_conf_desc))

        agree.setSpan(
            ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_0)),
            23,
            agree.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        agree.setSpan(
            StyleSpan(Typeface.BOLD),
            23,
            agree.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val confirmText = findViewById<TextView>(R.id.confDesc)
        confirmText.text = agree
    }

    /**
     * Joins the first name with the last name only when the last name is non-empty: "Ann" and ""
     * give "Ann", while "Ann" and "Lee" give "Ann Lee". If there is no userDetail, bracketed
     * placeholders fill the same template.
     */
    private fun buildSubtitles(): String {
        val userDetail = viewModel.userDetail.value
        if (userDetail != null) {
            val name = StringBuilder()
            name.append(userDetail.firstName)
            if (userDetail.lastName.isNotEmpty()) {
                name.append(" ").append(userDetail.lastName)
            }
            val sub = getString(
                R.string.subtitles,
                TimeUtil.instance.formatDateObject(Date()),
                name.toString(), userDetail.email
            )
            if (sub != null) return sub
        }
        return getString(
            R.string.subtitles, "[current date]",
            "[first & last name]", "[registered email]"
        )
    }

    /**
     * A null URI does nothing, and a failed delete is ignored, so callers never see an exception.
     */
    private fun deleteVideo(uri: Uri?) {
        if (uri != null) {
            try {
                contentResolver.delete(uri, null, null)
            } catch (e: Exception) {
                // deletion is best effort
            }
        }
    }

    /**
     * Every exit through finish removes the current video, including after a successful upload and
     * from the dialogs' close buttons.
     */
    override fun finish() {
        deleteVideo(viewModel.videoUri.value)
        super.finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewFinder = findViewById(R.id.viewFinder)
        rootContainer = findViewById(R.id.root)
        preview = findViewById(R.id.preview)
        frame = findViewById(R.id.ratioFrame)
        retake = findViewById(R.id.retake)
        confirm = findViewById(R.id.confirm)
        val title: TextView = findViewById(R.id.title)
        playPreviewBtn = findViewById(R.id.play_btn)
        recordBtn = findViewById(R.id.shoot)
        subtitles = findViewById(R.id.subtitles)
        leftShadowLine = findViewById(R.id.left_shadow)
        rightShadowLine = findViewById(R.id.right_shadow)

        // Lets long subtitle text scroll inside its own TextView.
        subtitles.movementMethod = ScrollingMovementMethod()

        // Deleting the video and clearing the URI sends the observer back to the camera layout.
        retake.setOnClickListener { discardCurrentVideo() }
        // The upload itself starts when the view model answers with SubmittingEvent.
        confirm.setOnClickListener {
            viewModel.sendAppeal()
        }

        // Must run after rootContainer is found and before any viewState change applies a
        // ConstraintSet.
        cameraConstraints.clone(rootContainer)
        resultConstraints.clone(this, R.layout.record_appeal_activity_result)

        // A tap toggles playback; the play icon is shown exactly while the video is paused.
        findViewById<MaterialCardView>(R.id.previewContainer).setOnClickListener {
            if (preview.isPlaying) {
                preview.pause()
                playPreviewBtn.visibility = View.VISIBLE
            } else {
                preview.start()
                playPreviewBtn.visibility = View.GONE
            }
        }
        findViewById<ImageView>(R.id.subtitles_btn).setOnClickListener {
            subtitlesViewState =
                if (subtitlesViewState == SubtitlesViewState.VISIBLE) {
                    SubtitlesViewState.GONE
                } else SubtitlesViewState.VISIBLE
        }

        // Back closes the screen at first; viewState changes reassign this listener.
        back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            finish()
        }
        recordBtn.setOnClickListener {
            toggleRecording()
        }

        // Seeking to 0 shows the first frame and waits for a tap rather than auto-playing.
        preview.setOnPreparedListener {
            preview.seekTo(0)
            playPreviewBtn.visibility = View.VISIBLE
        }
        preview.setOnCompletionListener {
            playPreviewBtn.visibility = View.VISIBLE
        }
        preview.setBackgroundColor(Color.TRANSPARENT)

        showConfirmDescription()
    }

    @SuppressLint("RestrictedApi")
    private fun toggleRecording() {
        if (!recordBtn.isActivated && !videoFileSaver.isRecording()) {
            try {
                // Silently ignores taps until startCamera has built videoCapture.
                if (videoCapture == null) return
                videoCapture!!.startRecording(
                    this,
                    videoFileSaver.getOutputOptions(),
                    ContextCompat.getMainExecutor(this),
                    videoFileSaver
                )
            } catch (e: Exception) {
                Log.e(
                    logTag,
                    "Missing permissions or restricted api has exception while setting up recording."
                )
                // Setup failure switches to the manual capture path and returns before the button
                // is activated.
                viewModel.backupCreationVideoFileManually()
                return
            }
            recordBtn.isActivated = true
            // Marked only after startRecording returned without throwing.
            videoFileSaver.markRecordingStarted()
        } else if (recordBtn.isActivated && videoFileSaver.isRecording()) {
            recordBtn.isActivated = false
            videoFileSaver.stopRecording()
        } else if (!recordBtn.isActivated && videoFileSaver.isRecording()) {
            recordBtn.isActivated = true
            videoFileSaver.markRecordingStarted()
        } else if (recordBtn.isActivated && !videoFileSaver.isRecording()) {
            recordBtn.isActivated = false
        }
    }

    private fun discardCurrentVideo() {
        deleteVideo(viewModel.videoUri.value)
        // Clearing the URI after deletion switches the screen back to CAMERA through the observer.
        viewModel.videoUri.value = null
    }

    /**
     * Used by the retry button of the upload-failed dialog; the blocking dialog stays until an
     * upload event dismisses it.
     */
    private fun submitVideo() {
        showBlockingDialog()
        viewModel.videoUri.value?.let { uploadFileViewModel.tryUploadFile(this, it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A returned URI becomes the current video, which moves the screen to PREVIEW.
        if (requestCode == CAPTURE_VIDEO && data != null) {
            data.data?.let {
                viewModel.videoUri.value = it
            }
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {

        // The single place where viewState is set, so the layout always tracks whether a URI is
        // present.
        viewModel.videoUri.observe(this) {
            viewState = if (it != null) {
                ViewState.PREVIEW
            } else {
                ViewState.CAMERA
            }
        }

        uploadFileViewModel.eventLiveData.observe(this) {
            if (it is UploadFileViewModel.UploadSuccessEvent) {
                val intent = Intent()
                // With an empty key list the event is ignored, so the screen stays open with
                // loading still shown.
                val videoKey = it.objectKeys.firstOrNull() ?: return@observe
                intent.putExtra("result_data_video", videoKey)
                setResult(Activity.RESULT_OK, intent)
                confirm.hideLoading()
                finish()
            } else if (it is UploadFileViewModel.UploadFailedEvent) {
                confirm.hideLoading()
                dismissBlockingDialog()
                showUploadFailedDialog()
            } else if (it is UploadFileViewModel.NetworkErrorEvent) {
                dismissBlockingDialog()
                // The error goes to the base activity's handleThrowable.
                handleThrowable(it.error)
            }
        }

        viewModel.eventLiveData.observe(this) {
            // VideoUriEvent opens the system recorder writing to the given URI. SubmittingEvent
            // shows loading and uploads the current URI, or does nothing if there is none.
            when (it) {
                is RecordAppealVM.VideoUriEvent -> {
                    startVideoCapture(it.uri)
                }
                is RecordAppealVM.SubmittingEvent -> {
                    confirm.showLoading(true)
                    uploadFileViewModel.tryUploadFile(this, viewModel.videoUri.value ?: return@observe)
                }
            }
        }

        // The camera starts only once the whole camera, audio and storage group is granted. On
        // denial a dialog is shown, and its callback closes the screen 3000 ms later on the main
        // looper.
        PermissionHelper.checkPermission(
            supportFragmentManager, CameraAudioStorageGroup.instance.code,
            CameraAudioStorageGroup.instance.permissions, { retakeVideo() },
            {
                PermissionHelper.showPermissionDeniedDialog(this) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                    }, 3000)
                }
            }
        )
    }

    private fun retakeVideo() {
        // The default folder is ensured before binding, so a later recording has a destination.
        viewModel.createDefaultVideoFolderIfNotExist()
        startCamera()
    }

    private fun startVideoCapture(uri: Uri) {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

        // MediaStore defines quality 1 as high and 0 as low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //front camera
        intent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true)
        // These extras ask the capture app to open its front camera; apps that do not read them
        // use their own default.
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        intent.putExtra("camerafacing", "front")
        intent.putExtra("previous_mode", "front")
        intent.putExtra("default_camera", "1")

        // The result returns to onActivityResult with the CAPTURE_VIDEO request code.
        startActivityForResult(intent, CAPTURE_VIDEO)
    }

    private fun showUploadFailedDialog() {
        // Not cancellable: the left button closes the screen, deleting the video, and the right
        // one retries through submitVideo.
        BncCommonDialog(
            getString(R.string.upload_failed_title),
            getString(R.string.upload_failed_content),
            getString(R.string.upload_failed_left_bt), getString(R.string.upload_failed_right_bt),
            { finish() },
            { submitVideo() }
        ).apply {
            setRightBtnColor(R.color.grey_0)
            setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
            show(supportFragmentManager, "BncCommonDialog")
        }
    }
}
