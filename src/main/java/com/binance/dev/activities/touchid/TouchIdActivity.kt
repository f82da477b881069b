/*
 * Runs a fingerprint unlock screen for a returning user. On resume it checks the fingerprint
 * permission and hardware, shows a non-cancelable dialog and starts a scan through
 * TouchIdViewModel. The view model's result LiveData is handled by dealWithAuthResult: success
 * leads to navigateAfterAuth, while errors and mismatches only show a toast. Pausing dismisses the
 * dialog and cancels the scan, so a later resume starts a fresh one. The password button instead
 * logs the user out and opens the guide login screen.
 */
package com.binance.dev.activities.touchid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.dev.R
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.common.AppState
import com.binance.dev.base.icons.isLoginNotRequired
import com.binance.dev.base.storage.clearLoginInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog
import storage.prefs.SharedPreferenceManager

/**********************************************************
 * User Accessed to Launch APP with TouchId before
 **********************************************************/
class TouchIdActivity : BaseViewModelActivity<TouchIdViewModel>() {
    private var biometricsButton: TextView? = null
    private var pwdLoginButton: TextView? = null
    private var tipText: TextView? = null
    private var showBack = false
    private var screenName: String = javaClass.simpleName

    override fun getViewModelClass(): Class<TouchIdViewModel> {
        return TouchIdViewModel::class.java
    }

    override fun hasToolbar(): Boolean {
        return showBack
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_touch_id
    }

    override fun getNavigationBarColor(): Int {
        return R.color.grey_1000
    }

    override fun getStatusBarColor(): Int {
        return getNavigationBarColor()
    }

    override fun getPageName(): String {
        return screenName
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()
        // Picks the greeting from the user details. When both names are blank it shows the welcome
        // string plus "!" at 32sp. Otherwise it appends ",\n " and both names at 28sp, with a null
        // name becoming empty, e.g. first "Jo" and no last name gives "…,\n Jo ".
        withViewModelAgent { dca ->
            val userDetailsLiveData =
                dca.getViewModel(UserDetailsLiveData::class.java)
            userDetailsLiveData?.observe(
                this@TouchIdActivity,
                { userDetail ->
                    if (userDetail?.firstName.isNullOrBlank() && userDetail?.lastName.isNullOrBlank()) {
                        tipText?.text = resources.getString(R.string.welcome_back) + "!"
                        tipText?.textSize = 32f
                    } else {
                        tipText?.text =
                            resources.getString(R.string.welcome_back) + ",\n " + userDetail?.firstName.orEmpty() + " " + userDetail?.lastName.orEmpty()
                        tipText?.textSize = 28f
                    }
                })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        biometricsButton = findViewById(R.id.guideUserUseBiometrics)
        pwdLoginButton = findViewById(R.id.tvPwdLogin)
        tipText = findViewById(R.id.guideTip)
        biometricsButton?.setOnClickListener {
            val dialog = authDialog.dialog
            // The guard stops a second dialog and a second scan while one is already showing. The
            // null argument means the scan is not bound to a crypto object.
            if (dialog == null || !dialog.isShowing) {
                authDialog.show(supportFragmentManager, "AUTH_DIALOG_TAG")
                viewModel.authenticate(applicationContext, fingerprintManager, null)
            }
        }

        pwdLoginButton?.setOnClickListener {
            // Clears the ready flag and stored login info, then broadcasts "bc_user_logout" so
            // local receivers can react. finish() drops this screen so back cannot return to it.
            commonConfig.isAppReady = false
            ActivityUtils.startIntent(
                this,
                GuideLoginActivity.createIntent(this)
            )
            clearLoginInfo(
                SharedPreferenceManager.getInstance()
            )
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("bc_user_logout"))
            finish()
        }
    }

    /**
     * Does not call super, so back only closes the dialog and the activity stays open.
     */
    override fun onBackPressed() {
        dismissAuthDialog()
    }

    private fun dismissAuthDialog() {
        // Any Throwable from dismissing is swallowed, so this is harmless to call from onPause and
        // back handling.
        try {
            if (authDialog.isAdded) {
                authDialog.dismiss()
            }
        } catch (t: Throwable) {
        }
    }

    override fun onPause() {
        super.onPause()
        dismissAuthDialog()
        // cancelAuthentication sets the view model's cancelled flag first, so the error callback
        // that cancelling triggers is not posted as a toast.
        viewModel.cancelAuthentication()
    }

    override fun onResume() {
        super.onResume()
        // A missing FingerprintManager (below Android M or a failed lookup) makes
        // isFingerprintAvailable false, so this branch shows the unsupported toast.
        if (ContextCompat.checkSelfPermission(
                this,
                viewModel.fingerprintPermission
            ) == PackageManager.PERMISSION_GRANTED && viewModel.isFingerprintAvailable(
                fingerprintManager
            )
        ) {
            val dialog = authDialog.dialog
            if (dialog == null || !dialog.isShowing) {
                authDialog.show(supportFragmentManager, "AUTH_DIALOG_TAG")
                viewModel.authenticate(applicationContext, fingerprintManager, null)
            }
        } else {
            showToast(resources.getString(R.string.android_version_not_support_touchid))
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        with(viewModel) {
            getAuthResult().observe(this@TouchIdActivity, Observer(::dealWithAuthResult))
        }
    }

    override fun onStart() {
        super.onStart()
        clearViewModel(UserDetailsLiveData::class.java)
    }

    /**
     * Dispatches on the status string in first; second is the message, which is empty on success.
     * Any other status is ignored.
     */
    private fun dealWithAuthResult(it: Pair<String, String>) {
        when (it.first) {
            viewModel.getSuccessStatus() -> {
                navigateAfterAuth()
            }
            viewModel.getErrorStatus() -> {
                showToast(it.second)
            }
            viewModel.getToastStatus() -> {
                showToast(it.second)
            }
        }
    }

    /**
     * The ready flag is cleared and RESULT_OK is set before any navigation. In every branch the
     * screen finishes, so the caller gets the result even when MainActivity is not opened.
     */
    private fun navigateAfterAuth() {
        commonConfig.isAppReady = false
        setResult(Activity.RESULT_OK)
        val state = AppState.instance
        // With a handled deep link, MainActivity opens if the SDK is logged in, or if the pending
        // URI needs no login. Otherwise the SDK state is set from the inverse of isLoginRequired.
        if (state.isDeepLinkHandled) {
            if (!LoginStateHelper.isSdkLoggedIn()) {
                val pendingUri = state.pendingUri
                if (pendingUri?.isLoginNotRequired() == true) {
                    ActivityUtils.openActivity(this@TouchIdActivity, MainActivity::class.java)
                } else {
                    LoginStateHelper.setSdkEnabled(
                        this@TouchIdActivity,
                        !state.isLoginRequired
                    )
                }
            } else {
                ActivityUtils.openActivity(this@TouchIdActivity, MainActivity::class.java)
            }
        } else {
            // Without a handled deep link, MainActivity opens only when login is not required;
            // otherwise the screen just finishes.
            if (!commonConfig.isLoginRequired) {
                ActivityUtils.openActivity(this@TouchIdActivity, MainActivity::class.java)
            }
        }
        finish()
    }

    /**
     * The dialog is built lazily on first use. Its cancel button stops the scan, and since it is
     * non-cancelable, it closes only through dismissAuthDialog or that button.
     */
    private val authDialog: BncCommonDialog by lazy {
        BncCommonDialog(
            title = resources.getString(R.string.verify_your_biometrics),
            leftButtonText = getString(R.string.cancel),
            leftClickListener = { viewModel.cancelAuthentication() },
            image = ContextCompat.getDrawable(this, R.drawable.account_touch)
        ).apply {
            this.setCancelable(false)
            this.dialog?.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Returns null below Android M or when the service lookup throws; the lookup error is logged.
     */
    private val fingerprintManager: FingerprintManager? by lazy {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
            } catch (e: Exception) {
                AppLogger.instance.logError(javaClass.simpleName, e.toString())
                null
            }
        } else null
    }
}
