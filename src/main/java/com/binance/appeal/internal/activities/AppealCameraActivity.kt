/*
 * Runs a back-camera capture screen that collects up to eight cropped photos, lets the user swipe
 * through and delete them, then saves and uploads them and returns the uploaded object keys to the
 * caller. Once permission is granted, startCamera binds a preview and an ImageCapture. Each shot
 * goes to AppealPicProcessorViewModel, whose imageList LiveData drives the thumbnail, count and
 * upload button. Upload is two-stage: the processor view model saves the bitmaps to files and
 * emits SaveCompleteEvent, then UploadFileViewModel uploads those files and its events finish the
 * activity or offer a retry. The viewState property swaps the same views between camera and
 * preview arrangements by applying one of two ConstraintSets.
 */
package com.binance.appeal.internal.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.binance.appeal.internal.R
import com.binance.appeal.internal.model.FileWrapper
import com.binance.appeal.internal.preview.PhotoPreviewAdapter
import com.binance.appeal.internal.viewmodels.AppealPicProcessorViewModel
import com.binance.appeal.internal.viewmodels.UploadFileViewModel
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.click.ViewClickUtil
import com.components.basic.dialogs.BncCommonDialog
import com.google.common.util.concurrent.ListenableFuture
import kotlin.properties.Delegates

class AppealCameraActivity : BaseViewModelActivity<AppealPicProcessorViewModel>() {
    /**
     * Returned as the page name.
     */
    private val tag = javaClass.simpleName
    override fun getLayoutId(): Int = R.layout.activity_camera_appeal
    override fun getViewModelClass(): Class<AppealPicProcessorViewModel> = AppealPicProcessorViewModel::class.java

    /**
     * Bound in initView, so nothing may touch these before initView has run, including the
     * viewState and torchEnabled observers.
     */
    private lateinit var viewFinder: PreviewView
    private lateinit var ratioFrame: FrameLayout
    private lateinit var previewRecyclerView: RecyclerView
    private lateinit var btnDelete: TextView
    private lateinit var backButton: ImageView
    private lateinit var flashButton: ImageView
    private lateinit var titleView: TextView
    private lateinit var rootContainer: ConstraintLayout
    private lateinit var galleryLayout: ConstraintLayout
    private lateinit var uploadButton: TextView
    private lateinit var galleryImage: ImageView
    private lateinit var photoCountView: TextView

    /**
     * Both stay null until the camera-provider listener binds the use cases, so takePhoto and the
     * torch observer do nothing with the camera before that.
     */
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    /**
     * Rebuilt on every setUpPreviewList call; while it is null, deleteCurrentPhoto does nothing.
     */
    private var previewAdapter: PhotoPreviewAdapter? = null

    override fun hasToolbar(): Boolean {
        // fullScreen is private and only ever holds false here, so this always returns false.
        return fullScreen
    }

    override fun getPageName(): String = tag
    private var fullScreen: Boolean = false
    /**
     * Int.MIN_VALUE means no page has been recorded yet; the range check in deleteCurrentPhoto
     * rejects it and any other negative position.
     */
    private var currentPosition = Int.MIN_VALUE

    // 成功上传的文件列表
    private val selectedImages = ArrayList<FileWrapper>()

    /**
     * Both sets rearrange the same views inside rootContainer: one is captured from the inflated
     * camera layout, the other is read from the confirm layout resource.
     */
    private val cameraConstraints = ConstraintSet()
    private val previewConstraints = ConstraintSet()


    /**
     * The provider arrives asynchronously, and the listener runs on the main executor, so its view
     * access and use-case binding happen on the main thread.
     */
    private fun startCamera() {
        val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
            ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val previewUseCase = Preview.Builder().build()
            previewUseCase.setSurfaceProvider(viewFinder.surfaceProvider)
            val cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            try {
                // Clears any earlier bindings so that a repeated call rebinds the use cases
                // instead of adding to them.
                cameraProvider.unbindAll()
                imageCapture = ImageCapture.Builder()
                    .setTargetRotation(Surface.ROTATION_0)
                    .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    .build()

                // Binding to this activity's lifecycle makes CameraX open and close the camera
                // with it; the returned Camera is used only for the flash check below.
                camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, previewUseCase,
                    imageCapture
                )
                // This only matches when the camera reports no flash unit, so a null camera leaves
                // the flash button as it is.
                if (camera?.cameraInfo?.hasFlashUnit() == false) {
                    flashButton.setOnClickListener(null)
                    flashButton.setImageDrawable(null)
                }
            } catch (exc: Exception) {
                // A binding failure is only logged, so the preview stays blank and imageCapture
                // may still be set.
                Log.e("CameraLog", "Use case binding failed", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Captures into memory as an ImageProxy rather than a file, then passes it to the view model
     * with the viewfinder size and the ratioFrame bounds, so the crop can map the on-screen frame
     * onto the image.
     */
    private fun takePhoto() {
        // At eight or more photos this shows the dialog instead of capturing.
        if (hasEnoughPhotos()) return
        imageCapture?.let { imageCapture ->
            imageCapture.takePicture(
                ContextCompat.getMainExecutor(this),
                object : ImageCapture.OnImageCapturedCallback() {
                    override fun onCaptureSuccess(image: ImageProxy) {
                        viewModel.receiveRawImage(
                            image,
                            AppealPicProcessorViewModel.CropDimensions(
                                viewFinder.width,
                                viewFinder.height,
                                ratioFrame.width,
                                ratioFrame.height,
                                ratioFrame.top,
                                ratioFrame.left
                            )
                        )
                    }

                    override fun onError(exc: ImageCaptureException) {
                        // Sends the failure message to the view model's toast LiveData instead of
                        // showing it here.
                        viewModel.toastLiveData.postValue("Photo capture failed: ${exc.message}")
                        Log.e("TAG", "Photo capture failed: ${exc.message}", exc)
                    }
                })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewFinder = findViewById(R.id.viewFinder)
        ratioFrame = findViewById(R.id.ratioFrame)
        rootContainer = findViewById(R.id.root)
        previewRecyclerView = findViewById(R.id.rvPreview)
        btnDelete = findViewById(R.id.btnDelete)
        titleView = findViewById(R.id.title)
        galleryLayout = findViewById(R.id.layoutGallery)
        uploadButton = findViewById(R.id.btnUpload)
        galleryImage = findViewById(R.id.ivGallery)
        photoCountView = findViewById(R.id.tvPhotoNum)

        // These must be captured after the views are bound and before viewState first changes,
        // because the viewState observer applies them.
        cameraConstraints.clone(rootContainer)
        previewConstraints.clone(this, R.layout.activity_camera_appeal_confirm)

        backButton = findViewById(R.id.back)
        backButton.setOnClickListener { finish() }

        flashButton = findViewById(R.id.flash)
        // Flipping the flag runs the torchEnabled observer, which updates the icon and the capture
        // flash mode.
        flashButton.setOnClickListener {
            torchEnabled = !torchEnabled
        }

        ViewClickUtil.subscribeClickAction(findViewById(R.id.shoot), disposables) {
            takePhoto()
        }

        // Tapping the thumbnail opens the swipeable preview of all captured photos.
        ViewClickUtil.subscribeClickAction(galleryLayout, disposables) { setUpPreviewList() }

        // Earlier upload results are dropped first. The upload itself starts only when the view
        // model reports SaveCompleteEvent.
        ViewClickUtil.subscribeClickAction(uploadButton, disposables) {
            selectedImages.clear()

            viewModel.saveAllBitmapToFile()
        }

        ViewClickUtil.subscribeClickAction(btnDelete, disposables) {
            previewAdapter?.let { if (it.itemCount > 0) {} }
            showDeleteConfirmDialog()
        }
        styleDescription()
    }

    /**
     * Only the right button deletes; it removes whichever photo page is visible when it is tapped.
     */
    private fun showDeleteConfirmDialog() {
        BncCommonDialog(
            "",
            AppInfo.instance.getString2(R.string.appeal_delete_dialog_tip),
            AppInfo.instance.getString2(R.string.appeal_delete_dialog_keep),
            AppInfo.instance.getString2(R.string.appeal_delete_dialog_delete),
            { /* keep the photo: do nothing */ },
            {
                deleteCurrentPhoto()
            },
        ).apply { setRightBtnColor(R.color.red_500) }.show(supportFragmentManager, "DeleteConfirmDialog")
    }


    /**
     * Only the first result is checked, which is CAMERA in the request below. Code 64 must match
     * the code passed to requestPermissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 64) {
                startCamera()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Registers the image-list and event observers, then starts the camera or requests
     * permissions.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        viewModel.imageList.observe(this) { list ->
            if (viewState == CameraViewState.CAMERA) {
                if (list.isNullOrEmpty()) {
                    galleryLayout.visibility = View.GONE
                    uploadButton.visibility = View.GONE
                } else {
                    galleryLayout.visibility = View.VISIBLE
                    list[list.lastIndex]?.second?.let { bitmap ->
                        galleryImage.setImageBitmap(bitmap)
                        photoCountView.text = list.size.toString()
                        uploadButton.visibility = View.VISIBLE
                    }
                }
            } else {
                //预览界面下，只刷新缩略图
                list[list.lastIndex]?.second?.let { bitmap ->
                    galleryImage.setImageBitmap(bitmap)
                    // In the preview state only the thumbnail and count change, and visibility is
                    // left as set by the preview constraints.
                    photoCountView.text = list.size.toString()
                }
            }
        }

        // Both permissions are requested together if either is missing; the camera starts directly
        // only when both are already held.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA,
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                64,
            )
        } else {
            startCamera()
        }
        uploadViewModel.eventLiveData.observe(this) { event ->
            when (event) {
                is UploadFileViewModel.UploadSuccessEvent -> {
                    dismissBlockingDialog()
                    // Adds to files kept from earlier partial attempts, so a successful retry
                    // returns every uploaded object key under "result_data_images".
                    selectedImages.addAll(event.successfulFileWrappers)
                    val resultIntent = Intent()
                    resultIntent.putExtra(
                        "result_data_images", selectedImages.map { it.objectKey
                        }.toTypedArray()
                    )
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
                is UploadFileViewModel.UploadFailedEvent -> {
                    dismissBlockingDialog()
                    // Successful files from a failed batch are kept so that a later retry adds to
                    // them.
                    selectedImages.addAll(event.successfulFileWrappers ?: ArrayList())
                    showUploadFailedDialog(event.failedFileWrappers.map { it.fileName })
                }
                is UploadFileViewModel.NetworkErrorEvent -> {
                    dismissBlockingDialog()
                    // Network errors go to the base activity's handleThrowable; no retry dialog is
                    // shown.
                    handleThrowable(event.error)
                }
                else -> {}
            }
        }
        viewModel.eventLiveData.observe(this) {
            when (it) {
                is AppealPicProcessorViewModel.SaveCompleteEvent -> {
                    AppLogger.logWarning("RealUploadFileTools", "SaveAllPics")
                    val fileNames = viewModel.allSavedFileNames
                    // If no files were saved, no blocking dialog appears and nothing is uploaded.
                    // associateWith maps each file name to itself.
                    if (fileNames.isNotEmpty()) {
                        showBlockingDialog()
                        uploadViewModel.tryUploadFiles(fileNames, fileNames.associateWith {it})
                    }
                }
                else -> {}

            }
        }
    }

    /**
     * Created on first use, from the base activity's factory when one is set or else the default
     * factory, and scoped to this activity.
     */
    private val uploadViewModel by lazy {
        val factory = viewModelFactory ?: defaultViewModelProviderFactory
        ViewModelProvider(this, factory)[UploadFileViewModel::class.java]
    }

    private fun styleDescription(){
        val text = SpannableString(getString(R.string.appeal_camera_shoot_desc))
        val color = AppInfo.instance.getColor(com.binance.appeal.internal.R.color.grey_0)
        // Colors and bolds from character offset 41 to the end, so the string resource must be at
        // least 41 characters long or setSpan throws.
        text.setSpan(ForegroundColorSpan(color), 41, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(StyleSpan(Typeface.BOLD), 41, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(com.binance.appeal.internal.R.id.desc).setText(text)
    }

    //是否已有足够的照片，够了则弹出提示dialog
    private fun hasEnoughPhotos(): Boolean {
        // A missing list counts as zero. The dialog cannot be dismissed: the left button opens the
        // preview, and the right one saves and uploads as the upload button does.
        if ((viewModel.imageList.value?.size ?: 0) >= 8) {
            val photosEnoughDialog = BncCommonDialog(
                getString(R.string.appeal_camera_done_dialog_title),
                getString(R.string.appeal_camera_done_dialog_tip),
                getString(R.string.appeal_review_photos),
                getString(R.string.appeal_upload),
                {
                    setUpPreviewList()
                },
                {
                    selectedImages.clear()
                    viewModel.saveAllBitmapToFile()
                }
            ).apply { setRightBtnColor(R.color.grey_0) }
            photosEnoughDialog.isCancelable = false
            photosEnoughDialog.dialog?.setCanceledOnTouchOutside(false)
            photosEnoughDialog.show(supportFragmentManager, "PhotosEnoughDialog")
            return true
        }
        return false
    }

    /**
     * The observer acts only on a real change. Because the initial value is CAMERA, the inflated
     * camera layout is already in place and setting CAMERA again does nothing.
     */
    private var viewState: CameraViewState by Delegates.observable(CameraViewState.CAMERA) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            if (newValue == CameraViewState.CAMERA) {
                cameraConstraints.applyTo(rootContainer)
                titleView.text = getString(R.string.upload_bank_statement)
                backButton.setImageResource(R.drawable.ic_camera_back)
                backButton.setOnClickListener {
                    finish()
                }
            } else {
                previewConstraints.applyTo(rootContainer)
                titleView.text = ""
                backButton.setImageResource(R.drawable.ic_camera_close)
                // In preview, back returns to the camera instead of closing the activity.
                backButton.setOnClickListener {
                    viewState = CameraViewState.CAMERA
                }
            }
        }
    }

    /**
     * A null list returns early, leaving the adapter null and the view state unchanged.
     */
    private fun setUpPreviewList() {
        val list = viewModel.imageList.value
        previewAdapter = null
        if (list == null) return
        previewRecyclerView.removeAllViews()
        previewRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // 创建适配器并设置数据
        previewAdapter = PhotoPreviewAdapter(list)
        previewRecyclerView.adapter = previewAdapter

        // 设置滑动监听器
        previewRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = previewRecyclerView.layoutManager as LinearLayoutManager
                    // Records the visible page after each swipe settles.
                    currentPosition = layoutManager.findFirstVisibleItemPosition()
                }
            }
        })

        // 滚动到最后一个项目
        previewRecyclerView.scrollToPosition(list.lastIndex)

        val snapHelper = PagerSnapHelper()
        // attachToRecyclerView throws if a fling listener is already set, so clearing it lets this
        // method run more than once.
        previewRecyclerView.onFlingListener = null // 清除现有的 onFlingListener
        snapHelper.attachToRecyclerView(previewRecyclerView)
        viewState = CameraViewState.PREVIEW
    }
    /**
     * Reads the visible position again instead of relying on the scroll callback, so a page shown
     * without any swipe still counts. For example, with three photos showing index 2, the photo is
     * removed and a two-item list is posted, so the count shows 2.
     */
    private fun deleteCurrentPhoto() {
        previewAdapter?.let {
            val layoutManager = previewRecyclerView.layoutManager as LinearLayoutManager
            currentPosition = layoutManager.findFirstVisibleItemPosition()
            val totalItemCount = previewAdapter!!.itemCount
            if (currentPosition in 0..<totalItemCount) {
                it.removeItem(currentPosition)
                // Posting the adapter's remaining photos makes the image-list observer refresh the
                // thumbnail and count.
                viewModel.imageList.postValue(previewAdapter!!.getPhotos())
                // Removing the last photo returns to the camera.
                if (it.itemCount == 0) resetToCamera()
            }
        }
    }

    /**
     * Clears the view model's images before switching back, so the camera-state observer can hide
     * the gallery.
     */
    private fun resetToCamera(){
        viewModel.clearImageList()
        viewState = CameraViewState.CAMERA
    }
    enum class CameraViewState {
        CAMERA, PREVIEW
    }


    /**
     * This sets the capture flash mode, which fires at capture time rather than as a continuous
     * torch. If imageCapture is not bound yet, only the icon and activated state change.
     */
    private var torchEnabled: Boolean by Delegates.observable(false) { _, _, newValue ->
        flashButton.isActivated = newValue
        when (newValue) {
            false -> {
                imageCapture?.flashMode = ImageCapture.FLASH_MODE_OFF
                flashButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_flash_disabled
                    )
                )
            }
            else -> {
                imageCapture?.flashMode = ImageCapture.FLASH_MODE_ON
                flashButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_flash
                    )
                )
            }
        }
    }

    /**
     * The left button finishes without setting a result. The right button retries only the failed
     * file names.
     */
    private fun showUploadFailedDialog(fileNames: List<String>) {
        BncCommonDialog(
            getString(R.string.upload_failed_title),
            getString(R.string.upload_failed_content),
            getString(R.string.upload_failed_left_bt),
            getString(R.string.upload_failed_right_bt),
            { finish() },
            { uploadSelectedFiles(fileNames) }
        ).apply {
            setRightBtnColor(R.color.grey_0)
            isCancelable = false
            dialog?.setCanceledOnTouchOutside(false)
        }.show(supportFragmentManager, "BncCommonDialog")
    }

    /**
     * Receives the failed names from the dialog and retries only those still among the view
     * model's saved files; if none remain, nothing happens.
     */
    private fun uploadSelectedFiles(uploadSuccessList: List<String>) {
        val successFiles = mutableListOf<String>()
        for (fileName in uploadSuccessList) {
            if (viewModel.allSavedFileNames.contains(fileName)) {
                successFiles.add(fileName)
            }
        }

        if (successFiles.isNotEmpty()) {
            showBlockingDialog()
            uploadViewModel.tryUploadFiles(successFiles, successFiles.associateWith { it })
        }
    }
}
