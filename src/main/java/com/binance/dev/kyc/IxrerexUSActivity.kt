/*
 * Drives a US identity-document scan through the Netverify SDK. On start it fetches KYC params
 * from the repository, builds and configures a NetverifySDK from them, checks runtime permissions
 * and launches the SDK's scan activity for a result. When the scan comes back OK with a scan
 * reference, that reference is posted with the merchant and user references, and success opens
 * IxrerexUSResultActivity. kycParams is shared state: loadKycParams must set it before
 * initializeNetverifySDK or onActivityResult can use it. Failures either show a non-cancelable
 * dialog whose button closes the screen, or close it directly when there is no message.
 */
package com.binance.dev.kyc

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.isAvailable
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppContext
import com.binance.dev.kyc.data.repository.central.UsKycRepositoryCentral
import com.binance.dev.kyc.data.repository.pojo.UsKYCParams
import com.binance.dev.kyc.data.repository.pojo.UsKYCResult
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog
import com.ixrerex.MobileSDK
import com.ixrerex.core.enums.IxrerexDataCenter
import com.ixrerex.core.exceptions.MissingPermissionException
import com.ixrerex.core.exceptions.PlatformNotSupportedException
import com.ixrerex.nv.NetverifyInitiateCallback
import com.ixrerex.nv.NetverifySDK
import com.ixrerex.nv.data.document.NVDocumentType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs a Ixrerex Netverify ID scan. It loads KYC params, starts the SDK, submits the returned scan
 * reference and then opens the pending-result screen. Every error path ends in finish().
 */
class IxrerexUSActivity : BaseAppActivity() {

    // no own layout
    override fun getLayoutId(): Int = 0
    override fun getPageName() = javaClass.simpleName
    override fun hasToolbar(): Boolean = hasToolbar

    /**
     * onRequestPermissionsResult matches on this code to launch the scan once the user answers the
     * prompt.
     */
    private val permissionRequestCode = 303
    private var netverifySdk: NetverifySDK? = null
    private var hasToolbar = false
    /**
     * Defaults to driver license. An intent extra may override it, and the string is later parsed
     * with NVDocumentType.fromString.
     */
    private var documentType = NVDocumentType.DRIVER_LICENSE.toString()
    private val preselectedCountry = "USA"
    /**
     * Set only by loadKycParams. While it is null, initializeNetverifySDK creates no SDK and
     * onActivityResult submits nothing.
     */
    private var kycParams: UsKYCParams? = null
    private var scanReference: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Reads the optional override before initListeners starts the params load, so the SDK
        // setup later sees the chosen type.
        intent.getStringExtra("ixrerex_document_type")?.let {
            documentType = it
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        loadKycParams()
    }

    private fun showError(msg: String?) {
        // A null or blank message closes the screen at once rather than showing an empty dialog.
        if (msg.isNullOrBlank()) {
            finish()
            return
        }
        val dialog = BncCommonDialog(
            content = msg,
            rightButtonText = AppContext.context.resources.getString(com.binance.dev.base.R.string.ok),
            rightClickListener = {
                finish()
            })
        // Back and outside taps cannot dismiss the dialog, so its OK button, which calls finish(),
        // is the only way out.
        dialog.isCancelable = false
        dialog.dialog?.setCanceledOnTouchOutside(false)
        dialog.show(supportFragmentManager, "IxrerexError-$msg")
    }

    private fun checkPermissions(requestCode: Int): Boolean {
        var hasPermissions = true
        // If anything is missing, it requests every missing permission and returns false. The scan
        // then starts from onRequestPermissionsResult instead of here.
        if (!MobileSDK.hasAllRequiredPermissions(this)) {
            val missingPermissions = MobileSDK.getMissingPermissions(this)
            ActivityCompat.requestPermissions(this, missingPermissions, requestCode)
            hasPermissions = false
        }
        return hasPermissions
    }

    private fun startVerification() {
        // The SDK is built before the permission check, so the permission callback can reuse
        // netverifySdk without rebuilding it.
        initializeNetverifySDK()
        if (checkPermissions(permissionRequestCode)) {
            try {
                // The scan launches only when the SDK's root activity is still available and the
                // SDK supplies an intent. A null SDK skips the launch without any error.
                netverifySdk?.rootActivity?.takeIf {
                    it.isAvailable
                }?.run {
                    netverifySdk?.intent?.let {
                        startActivityForResult(it, NetverifySDK.REQUEST_CODE)
                    }
                }
            } catch (e: MissingPermissionException) {
                showError(e.message)
            }
        }
        // This transition is applied whether or not a scan was launched.
        overridePendingTransition(R.anim.slide_in_from_right, android.R.anim.fade_out)
    }

    private fun initializeNetverifySDK() {
        try {
            MobileSDK.getSDKVersion()
            // Without params, nothing is created and netverifySdk stays null.
            kycParams?.let {
                netverifySdk =
                    NetverifySDK.create(this, it.apiKey, it.apiSecret, IxrerexDataCenter.US)
                netverifySdk?.apply {
                    enableVerification = true
                }
                netverifySdk?.apply {
                    isEnableIdentityVerification = true
                }
                netverifySdk?.callbackUrl = it.callBack
                netverifySdk?.userReference = it.userReference
                netverifySdk?.customerInternalReference = it.merchantReference
                netverifySdk?.setCustomTheme(R.style.CustomNetverifyTheme)
                netverifySdk?.preselectedCountry = preselectedCountry
                // Limits the scan to the single document type chosen in initView.
                netverifySdk?.preselectedDocumentTypes = arrayListOf(NVDocumentType.fromString(documentType))
                // Initiation reports back through this callback. The success branch is empty,
                // because startVerification launches the scan intent on its own.
                netverifySdk?.initiate(object : NetverifyInitiateCallback {
                    override fun onNetverifyInitiateSuccess() {

                    }

                    override fun onNetverifyInitiateError(
                        errorCode: String,
                        errorMessage: String,
                        retryPossible: Boolean
                    ) {
                        // The SDK's error code, message and retry flag are dropped, and the user
                        // sees a fixed localized string.
                        showError(resources.getString(R.string.netverify_initiate_error))
                    }
                })
            }
        } catch (e: PlatformNotSupportedException) {
            // On an unsupported platform, the exception is logged and its message is shown in the
            // error dialog.
            Log.e(getPageName(), "Error in initializeNetverifySDK: ", e)
            showError(e.message)
        } catch (e: NullPointerException) {
            // the operation fails as unexpected
            finish()
            Log.e(getPageName(), "Error in initializeNetverifySDK: ", e)
        }
    }

    private fun openResultActivity() {
        ActivityUtils.openActivity(
            this,
            IxrerexUSResultActivity::class.java
        )
        // Closes this screen right after starting the result screen, so it leaves the back stack.
        finish()
    }

    private fun loadKycParams() {
        // Work runs on the io scheduler and results return on the main thread, where the dialogs
        // are touched. If the repository returns no observable, nothing is subscribed and no
        // progress dialog appears.
        val observer = UsKycRepositoryCentral.getKycRepo().fetchKycParams(1)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<UsKYCParams>() {
                override fun onSuccess(params: UsKYCParams?) {
                    hideProgressDialog()
                    // Params may be null here; the screen then closes.
                    kycParams = params
                    if (params == null) {
                        finish()
                        return
                    }
                    // The SDK is set up only after the params are stored, because
                    // initializeNetverifySDK reads kycParams.
                    startVerification()
                }

                override fun onFailure(e: Throwable) {
                    hideProgressDialog()
                    showError(e.message)
                }
            })
        if (observer != null) {
            // The callbacks are posted to the main thread after this call returns, so
            // hideProgressDialog in them runs after this show.
            showProgressDialog()
            disposables?.add(observer)
        }
    }

    /**
     * Posts the three references. Success opens the result screen, and failure shows the error
     * dialog.
     */
    private fun submitResult(merchantReference: String, userReference: String, scanReference: String) {
        val submitObserver = UsKycRepositoryCentral.getKycRepo().fetchKycResult(merchantReference, userReference, scanReference)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<UsKYCResult>() {
                override fun onSuccess(result: UsKYCResult?) {
                    // The result body is not inspected, so any successful response moves on to the
                    // result screen.
                    hideProgressDialog()
                    openResultActivity()
                }

                override fun onFailure(e: Throwable) {
                    hideProgressDialog()
                    showError(e.message)
                }
            })
        if (submitObserver != null) {
            disposables?.add(submitObserver)
            showProgressDialog()
        }
    }

    override fun finish() {
        // Every finish() call in this class goes through this override, dialog buttons included,
        // so each close uses the slide-out transition.
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_right)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            NetverifySDK.REQUEST_CODE -> {
                // A missing result intent destroys the SDK and closes the screen.
                if (data == null) {
                    netverifySdk?.destroy()
                    finish()
                    return
                }
                // On RESULT_OK, the scan reference is read from the SDK's result extra.
                if (resultCode == RESULT_OK) {
                    try {
                        scanReference = data.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE")
                        kycParams?.let {
                            // All three references must be non-blank before anything is submitted;
                            // otherwise the screen closes. If kycParams is null, neither branch
                            // runs.
                            if (it.merchantReference.isNotBlank() && it.userReference.isNotBlank() && !scanReference.isNullOrBlank()) {
                                scanReference?.let { reference ->
                                    submitResult(it.merchantReference, it.userReference, reference)
                                }
                            } else {
                                finish()
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while reading the reference or starting the submit closes
                        // the screen.
                        finish()
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled scan closes the screen. Any other result code leaves it open.
                    finish()
                }
                // Runs after every non-null result, including after a submission has started.
                // submitResult already holds the references as plain strings.
                netverifySdk?.destroy()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            permissionRequestCode -> when {
                // Only the first grant result is checked. When it is granted, the SDK built in
                // startVerification is launched the same way as there.
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    try {
                        netverifySdk?.rootActivity?.takeIf {
                            it.isAvailable
                        }?.run {
                            netverifySdk?.intent?.let {
                                startActivityForResult(it, NetverifySDK.REQUEST_CODE)
                            }
                        }
                    } catch (e: MissingPermissionException) {
                        showError(e.message)
                    }
                }

                else -> {
                    // A denial, or an empty result array, shows a fixed message whose button
                    // closes the screen.
                    showError("please agree permission")
                }
            }
        }
    }

}
