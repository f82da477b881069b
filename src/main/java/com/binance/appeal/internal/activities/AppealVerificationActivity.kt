/*
 * Runs a step-by-step appeal verification screen. The launching intent's status picks the first
 * step fragment, and bottom-sheet dialogs lead the user through a permission check to a camera, a
 * recorder, a video picker or a PDF picker. Their results return through onActivityResult, keyed
 * by the companion request codes. Picked files pass through an upload view model whose events this
 * screen observes, and the resulting keys are written into the create view model's data before
 * createAppeal submits it. The create result either opens the result screen and finishes, or
 * clears the loading indicators so the user can try again.
 */
package com.binance.appeal.internal.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.binance.appeal.internal.R
import com.binance.appeal.internal.fragment.AppealVerificationStepOneFragment
import com.binance.appeal.internal.fragment.AppealVerificationStepThreeFragment
import com.binance.appeal.internal.fragment.AppealVerificationStepTwoFragment
import com.binance.appeal.internal.model.CameraAudioStorageGroup
import com.binance.appeal.internal.model.CameraStorageGroup
import com.binance.appeal.internal.model.ErrorResult
import com.binance.appeal.internal.model.FileType
import com.binance.appeal.internal.model.StorageReadGroup
import com.binance.appeal.internal.model.StorageReadOnlyGroup
import com.binance.appeal.internal.viewmodels.AppealCreateViewModel
import com.binance.appeal.internal.viewmodels.UploadFileViewModel
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.dialog.BaseBottomPickDialog
import com.binance.dev.base.util.PermissionHelper
import com.binance.dev.base.util.click.ViewClickUtil
import com.components.basic.dialogs.BncCommonDialog

class AppealVerificationActivity : BaseViewModelActivity<AppealCreateViewModel>() {
    /**
     * Holds the simple class name, which getPageName returns as this screen's name.
     */
    private var pageName: String = AppealVerificationActivity::class.java.simpleName
    override fun getViewModelClass(): Class<AppealCreateViewModel> {
        return AppealCreateViewModel::class.java
    }

    override fun hasToolbar(): Boolean {
        // Reads toolbarVisible, which is declared below as true; no code in this class changes it.
        return toolbarVisible
    }

    // appeal status
    private var appealStatus = 0

    /**
     * Return the resource id of the layout file.
     * 返回布局Id
     * @ LayoutRes
     * @return Int
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_appealverication
    }

    /**
     * Backs hasToolbar; it is set only by its initializer.
     */
    private var toolbarVisible = true
    /**
     * These are color resource ids, not resolved colors. toolbarColor aliases backgroundColor, so
     * the navigation bar and the status bar get the same resource.
     */
    @ColorRes
    private val backgroundColor = R.color.grey_1000

    @ColorRes
    private val toolbarColor = backgroundColor

    override fun getNavigationBarColor(): Int {
        return toolbarColor
    }

    override fun getStatusBarColor(): Int {
        return backgroundColor
    }

    override fun getPageName(): String {
        return pageName
    }

    /**
     * Stays empty unless initListeners finds an encrypted payment id in the intent extras, which
     * is then copied into createData.
     */
    private var encryptPaymentId = ""


    /**
     * The enter animation id 0 means the fragment appears without sliding in. Step one is also put
     * on the back stack, which is why onBackPressed finishes instead of popping at a single entry.
     * commitAllowingStateLoss lets this run after state is saved, at the risk of losing the
     * transaction on restore.
     */
    fun showStepOne() {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                0,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            .addToBackStack(null)
            .replace(R.id.container, AppealVerificationStepOneFragment.create())
            .commitAllowingStateLoss()
    }

    /**
     * Same transition as step one; step three is added without a tag, so nothing here looks it up
     * later.
     */
    fun showStepThree() {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                0,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            .replace(R.id.container, AppealVerificationStepThreeFragment.create())
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Step two is the only step added with a tag, its simple class name. videoSelected,
     * handleImagesUploaded and the createResult observer use that tag to find it and start or stop
     * its loading state.
     */
    fun showStepTwo() {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                0,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            .replace(
                R.id.container,
                AppealVerificationStepTwoFragment.create(),
                AppealVerificationStepTwoFragment::class.java.simpleName
            )
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Passes the group's code and permissions to the helper. The first lambda runs the action that
     * matches the returned code; a code matching none of the four groups does nothing. In the
     * trailing lambda, the camera-audio-storage group still opens the recorder, and every other
     * code shows the permission-denied dialog.
     */
    private fun checkPermission(permissionType: ErrorResult) {
        PermissionHelper.checkPermission(supportFragmentManager, permissionType.code, permissionType.permissions, { type ->
            when (type) {
                CameraAudioStorageGroup.instance.code -> {
                    openRecordAppeal()
                }
                StorageReadOnlyGroup.instance.code -> {
                    openVideoPicker()
                }
                CameraStorageGroup.instance.code -> {
                    takePhoto()
                }
                StorageReadGroup.instance.code -> {
                    openPdfPicker()
                }
            }
        }) {
            when (it) {
                CameraAudioStorageGroup.instance.code -> {
                    openRecordAppeal()
                }
                else -> {
                    PermissionHelper.showPermissionDeniedDialog(this)
                }
            }
        }
    }

    /**
     * Click handlers are bound inside the ready callback because the dialog's view is only
     * reachable after that point. The subscriptions go into the activity's disposables. "Take"
     * leads to takePhoto and "Pick" leads to the PDF picker; the dialog closes once the permission
     * check has started.
     */
    fun showUploadBankStatementDialog() {
        val dialog = BaseBottomPickDialog.factory.newInstance(R.layout.dialog_appeal_bank_statement)
        dialog.setOnReadyCallback {
            // Here the looked-up view is passed on as-is, even if it is null, while the video
            // dialog below skips binding when the view is missing.
            ViewClickUtil.subscribeClickAction(dialog.view?.findViewById<View>(R.id.layoutTake), disposables) {
                checkPermission(CameraStorageGroup.instance)
                dialog.dismissAllowingStateLoss()
            }

            ViewClickUtil.subscribeClickAction(dialog.view?.findViewById<View>(R.id.layoutPick), disposables) {
                checkPermission(StorageReadGroup.instance)
                dialog.dismissAllowingStateLoss()
            }
        }
        dialog.showWithTag(supportFragmentManager, "AppealBankStatementDialog")
    }

    /**
     * "Take" checks camera, audio and storage and opens the recorder; "Pick" checks storage read
     * access only and opens the video picker.
     */
    fun showUploadVideoDialog() {
        val dialog = BaseBottomPickDialog.factory.newInstance(R.layout.dialog_appeal_video)
        dialog.setOnReadyCallback {
            dialog.view?.findViewById<View>(R.id.layoutTake)?.let { view ->
                ViewClickUtil.subscribeClickAction(view, disposables) {
                    checkPermission(CameraAudioStorageGroup.instance)
                    dialog.dismissAllowingStateLoss()
                }
            }
            dialog.view?.findViewById<View>(R.id.layoutPick)?.let { view ->
                ViewClickUtil.subscribeClickAction(view, disposables) {
                    checkPermission(StorageReadOnlyGroup.instance)
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
        dialog.showWithTag(supportFragmentManager, "AppealVideoDialog")
    }

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(R.string.appeal_verification_page_title))
    }

    /**
     * EXTRA_MIME_TYPES lists each allowed video type, and setType receives the same three types
     * joined with "|". The returned uri's type is still checked again in videoSelected's
     * fileTypeCheckPass before any upload.
     */
    private fun openVideoPicker() {
        val videoTypes = arrayOf(
            FileType.VIDEO_MP4.type, FileType.VIDEO_MOV.type, FileType.VIDEO_MKV.type
        )
        val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
        pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, videoTypes)
        pickIntent.type = videoTypes.joinToString("|")
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(pickIntent, REQUEST_CODE_VIDEO_PICK)
    }

    /**
     * With a single entry, the join leaves the PDF type unchanged. The chosen file is validated
     * again in pdfSelected.
     */
    private fun openPdfPicker() {
        val pdfTypes = arrayOf(
            FileType.PDF.type
        )
        val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
        pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, pdfTypes)
        pickIntent.type = pdfTypes.joinToString("|")
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(pickIntent, REQUEST_CODE_PDF_PICK)
    }

    /**
     * The recorder's key comes back under "result_data_video" and is handled in onActivityResult.
     */
    private fun openRecordAppeal() {
        startActivityForResult(Intent(this, RecordAppealActivity::class.java),
            REQUEST_CODE_VIDEO_RECORD
        )
    }

    /**
     * Stores the uploaded keys and submits the appeal at once; no further step is shown.
     */
    private fun setImages(data: List<String>) {
        viewModel.createData.imgs = data
        viewModel.createAppeal()
    }

    /**
     * Status 0 or 3 moves on to step three before submitting, and any other status submits right
     * away. For example, status 1 starts on step two, so a recorded key goes straight to
     * createAppeal, while status 0 starts on step one and a key leads to step three.
     */
    private fun applyVideoKey(videoKey: String) {
        viewModel.createData.proofVideo = videoKey
        if (appealStatus == 0 || appealStatus == 3) {
            showStepThree()
        } else {
            viewModel.createAppeal()
        }
    }

    /**
     * The camera opens only from the dialog's left button, so the user has to acknowledge the tip
     * first. The photos come back under "result_data_images".
     */
    private fun takePhoto() {
        val icon = ContextCompat.getDrawable(this, R.drawable.poa_tip_user_no_envelop)
        val title = getString(R.string.poa_dialog_title)
        val desc = getString(R.string.poa_dialog_content)
        val btn = getString(R.string.poa_dialog_bt)
        val dialog = BncCommonDialog(
            title = title,
            content = desc,
            leftButtonText = btn,
            image = icon,
            leftClickListener = {
                startActivityForResult(
                    Intent(this, AppealCameraActivity::class.java),
                    REQUEST_CODE_ENVELOPE_PHOTO
                )
            }
        )
        // With both cancel paths disabled, the left button is the only way forward.
        dialog.setCancelable(false)
        dialog.dialog?.setCanceledOnTouchOutside(false)
        dialog.show(supportFragmentManager, "NoEnvelopesDialog")
    }

    /**
     * Created on first access, which happens in initListeners. It uses the injected
     * viewModelFactory when one is set and the default factory otherwise. Because it is scoped to
     * this activity, the instance and its pending events survive configuration changes.
     */
    private val uploadFileViewModel: UploadFileViewModel by lazy {
        val factory = if (viewModelFactory != null) viewModelFactory!! else defaultViewModelProviderFactory
        ViewModelProvider(this, factory).get(UploadFileViewModel::class.java)
    }

    /**
     * Each branch acts only on RESULT_OK, so a cancelled picker, recorder or camera is ignored.
     * Null data, a missing extra, or an unknown request code also does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_PDF_PICK -> if (resultCode == Activity.RESULT_OK) {
                pdfSelected(data?.data)
            }

            REQUEST_CODE_VIDEO_PICK -> if (resultCode == Activity.RESULT_OK) {
                videoSelected(data?.data)
            }

            REQUEST_CODE_VIDEO_RECORD -> if (resultCode == Activity.RESULT_OK) {
                val videoKey = data?.getStringExtra("result_data_video")
                if (videoKey != null) applyVideoKey(videoKey)
            }

            REQUEST_CODE_ENVELOPE_PHOTO -> if (resultCode == Activity.RESULT_OK) {
                // The camera returns a string array, which is converted to the List that setImages
                // expects.
                val images = data?.getStringArrayExtra("result_data_images")?.toList()
                if (images != null) {
                    setImages(images)
                }
            }
        }
    }


    /**
     * The blocking dialog is shown before the upload starts. Each failing check dismisses it and
     * returns false, which stops the upload. 5242880 is 5 × 1048576. On success the dialog stays
     * up through handleUploadResult, setImages and createAppeal, until a false create result
     * dismisses it or the screen finishes.
     */
    private fun pdfSelected(uri: Uri?) {
        if (uri != null) {
            viewModel.onPhotoSelected(uri)
            showBlockingDialog()
            uploadFileViewModel.tryUploadFile(
                this,
                uri,
                fileTypeCheckPass = { mimeType ->
                    val isValidType = FileType.PDF.type == mimeType
                    if (!isValidType) dismissBlockingDialog()
                    isValidType
                },
                fileSizeCheckPass = {
                    // at most 5 MB
                    val isValidSize = it <= 5242880.0
                    if (!isValidSize) {
                        // The wrong-type branch dismisses silently, while an oversize file also
                        // shows a toast.
                        dismissBlockingDialog()
                        showToast(getString(R.string.file_over_size_5m))
                    }
                    isValidSize
                }
            )
        }
    }

    /**
     * Popping the last entry would leave the container empty, because even the first step was
     * added to the back stack. So at one entry the activity finishes, and above one it pops.
     */
    override fun onBackPressed() {
        if (isBackBlocked()) return
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * Status 1 starts at step two and 2 at step three; any other value, 0 and 3 included, starts
     * at step one. Without extras no step is shown and encryptPaymentId stays empty.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        intent?.extras?.let {
            appealStatus = it.getInt("bundle_appeal_status")
            when (appealStatus) {
                1 -> {
                    showStepTwo()
                }
                2 -> {
                    showStepThree()
                }
                else -> {
                    showStepOne()
                }
            }
            // A missing id falls back to an empty string, so createData always receives a non-null
            // value.
            encryptPaymentId = it.getString("bundle_appeal_encrypt_payment_id") ?: ""
            viewModel.createData.encryptPaymentId = encryptPaymentId
        }
        // Only an explicit true moves on to the result screen and finishes. False or null leaves
        // the user on the current step.
        viewModel.createResult.observe(this, Observer {
            if (it == true) {
                startActivity(Intent(this, AppealResultActivity::class.java))
                finish()
            } else {
                // A refused appeal stays on this step, so the upload's loading states are cleared.
                dismissBlockingDialog()
                (supportFragmentManager.findFragmentByTag(AppealVerificationStepTwoFragment::class.java.simpleName)
                        as? AppealVerificationStepTwoFragment)?.stopLoading()
            }
        })

        // A success event is routed by file kind in handleUploadResult. Network and upload
        // failures both clear the blocking dialog first; an upload failure then offers a retry
        // through the right button.
        uploadFileViewModel.eventLiveData.observe(this, Observer { event ->
            when (event) {
                is UploadFileViewModel.UploadSuccessEvent -> {
                    handleUploadResult(event)
                }

                is UploadFileViewModel.NetworkErrorEvent -> {
                    dismissBlockingDialog()
                    handleThrowable(event.error)
                }

                is UploadFileViewModel.UploadFailedEvent -> {
                    dismissBlockingDialog()
                    BncCommonDialog(
                        title = getString(R.string.upload_failed_title),
                        content = getString(R.string.upload_failed_content),
                        leftButtonText = getString(R.string.upload_failed_left_bt),
                        rightButtonText = getString(R.string.upload_failed_right_bt),
                        rightClickListener = { handleImagesUploaded(event) }
                    ).apply {
                        // The dialog cannot be cancelled, so the user must pick one of its two
                        // buttons.
                        setRightBtnColor(R.color.grey_0)
                        setCancelable(false)
                        dialog?.setCanceledOnTouchOutside(false)
                        show(supportFragmentManager, "BncCommonDialog")
                    }
                }
            }
        })
    }

    /**
     * The step-two fragment is captured once, at selection time. If step two is not showing, the
     * lookup returns null and every loading call below is skipped. 31457280 is 30 × 1048576. On
     * success, loading is not stopped here; it is stopped when the create result is false.
     */
    private fun videoSelected(uri: Uri?) {
        if (uri != null) {
            val currentFragment = supportFragmentManager.findFragmentByTag(AppealVerificationStepTwoFragment::class.java.simpleName)
            if (currentFragment is AppealVerificationStepTwoFragment) {
                currentFragment.startLoading()
            }
            viewModel.onDocumentSelected(uri)
            uploadFileViewModel.tryUploadFile(
                this,
                uri,
                fileTypeCheckPass = { mimeType ->
                    val isValidType = mimeType in arrayOf(
                        FileType.VIDEO_MP4.type, FileType.VIDEO_MOV.type, FileType.VIDEO_MKV.type
                    )
                    if (!isValidType && currentFragment is AppealVerificationStepTwoFragment) {
                        currentFragment.stopLoading()
                    }
                    isValidType
                },
                fileSizeCheckPass = { size ->
                    // at most 30 MB
                    val isValidSize = size <= 31457280.0
                    if (!isValidSize) {
                        if (currentFragment is AppealVerificationStepTwoFragment) {
                            currentFragment.stopLoading()
                        }
                        showToast(getString(R.string.file_over_size_30m))
                    }
                    isValidSize
                }
            )
        }
    }

    /**
     * Only the first object key and the first successful wrapper are used, and the method returns
     * silently if either is missing. A video key goes through applyVideoKey, a PDF key is
     * submitted as a one-element image list, and any other kind is ignored.
     */
    private fun handleUploadResult(event: UploadFileViewModel.UploadSuccessEvent) {
        val objectKey = event.objectKeys.firstOrNull() ?: return
        val fileWrapper = event.successfulFileWrappers.firstOrNull() ?: return
        if (fileWrapper.isVideo()) {
            applyVideoKey(objectKey)
        } else if (fileWrapper.isPdf()) {
            setImages(listOf(objectKey))
        }
    }

    /**
     * Retries only the first failed file, using its fileName as the path. Loading is shown again
     * on step two if that fragment is present.
     */
    private fun handleImagesUploaded(failedEvent: UploadFileViewModel.UploadFailedEvent) {
        val fileModel = failedEvent.failedFileWrappers.firstOrNull() ?: return
        val currentFragment = supportFragmentManager.findFragmentByTag(AppealVerificationStepTwoFragment::class.java.simpleName)
        if (currentFragment is AppealVerificationStepTwoFragment) {
            currentFragment.startLoading()
        }
        val filePaths = listOf(fileModel.fileName)
        uploadFileViewModel.tryUploadFiles(filePaths, filePaths.associateBy { it }) // 1 对 1关系

    }

    companion object {
        /**
         * The four codes are distinct, so onActivityResult can route each result to its own
         * handler.
         */
        const val REQUEST_CODE_PDF_PICK = 0x14
        const val REQUEST_CODE_VIDEO_PICK = 0x11
        const val REQUEST_CODE_VIDEO_RECORD = 0x12
        const val REQUEST_CODE_ENVELOPE_PHOTO = 0x13
    }
}
