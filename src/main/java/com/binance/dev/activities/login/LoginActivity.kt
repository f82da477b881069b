/*
 * Runs the email-and-password sign-in screen and reports how it ends through a static
 * LoginListener that every instance shares. Typed values reach the email and password fields when
 * an input's focus changes; the login click validates both inputs and hands them to the presenter.
 * The presenter answers through the LoginView callbacks: a login result opens the two-factor
 * screen, and that screen's result comes back in onActivityResult. After a two-factor success, the
 * screen shows progress, waits for the first KYC status on the shared view model and then
 * finishes. The listener is cleared in onDestroy.
 */
package com.binance.dev.activities.login

import android.app.Activity
import android.content.res.Configuration
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer

import com.binance.aquarius.http.SignatureUtils
import com.binance.base.net.BncNetworkException
import com.binance.dev.R
import com.binance.dev.activities.emailactivation.EmailVerifyActivity
import com.binance.dev.activities.pwdinvokereset.InvokeResetPasswordActivity
import com.binance.dev.activities.twofa.verify.LoginTwoFaActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.EmailValidator
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.util.os.DeviceInfoUtil
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.status.UsKycStatusResource
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.edittext.EditTextUtils
import com.components.basic.edittext.USWidgetEditText
import module.core.service.api.ServiceLocator

import java.util.Locale

class LoginActivity : BaseAppActivity(), LoginView {
    private var tag: String = LoginActivity::class.java.simpleName

    @LayoutRes
    private var layoutResId: Int = R.layout.activity_login

    @ColorRes
    private val backgroundColorRes: Int = R.color.grey_1000

    @ColorRes
    private val statusBarColorRes: Int = backgroundColorRes
    private var email: String = ""
    private var password: String = ""
    private var loginInProgress: Boolean = false
    var presenter: LoginPresenter? = null

    private lateinit var emailInput: USWidgetEditText
    private lateinit var passwordInput: USWidgetEditText

    private lateinit var loginButton: TextView

    companion object {
        /**
         * Static, so it outlives any single screen; onDestroy sets it to null, so each new login
         * must register its listener again.
         */
        private var listener: LoginListener? = null
        fun setListener(finishListener: LoginListener?) {
            listener = finishListener
        }

        /** Opens the login screen; [finishListener] hears how it ends (LoginCheckBridge). */
        fun startLogin(finishListener: LoginListener) {
            setListener(finishListener)
            // The intent is started from the application context rather than an Activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for that.
            AppContext.context.startActivity(Intent(AppContext.context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    interface LoginListener {
        fun onSuccess()
        fun onFailure()
        fun onCancel()
    }

    /**
     * Refreshes the given input's focus styling, then enables login only when both fields have
     * text. For example, an email of "a" with an empty password disables the button, because the
     * empty password counts as length 0.
     */
    private fun updateLoginButton(input: USWidgetEditText) {
        input.onFocusChanged(input.editText?.hasFocus() == true)
        loginButton.isEnabled =
            !(passwordInput.editText?.text?.length ?: 0 <= 0 || emailInput.editText?.text?.length ?: 0 <= 0)
    }

    fun openResetPassword() {
        ActivityUtils.openActivity(this@LoginActivity, InvokeResetPasswordActivity::class.java)
    }

    override fun openEmailVerify(email: String, type: Int) {
        val intent = Intent(this@LoginActivity, EmailVerifyActivity::class.java)
        intent.putExtra("bundle_email", email)
        intent.putExtra("bundle_type", type)
        ActivityUtils.startIntent(this@LoginActivity, intent)
    }

    override fun hasToolbar(): Boolean {
        return loginInProgress
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun getNavigationBarColor(): Int {
        return statusBarColorRes
    }

    override fun getStatusBarColor(): Int {
        return backgroundColorRes
    }

    override fun getPageName(): String {
        return tag
    }

    override fun onLoginSuccess() {
        listener?.onSuccess()
        AppLogger.logWarning("Loginnnnnnn", "sendLoginBroadCast")
        sendBroadcastAction("bc_user_login")
    }


    override fun initView(savedInstanceState: Bundle?) {
        this.email = intent?.getStringExtra("bundle_email")?.trim() ?: ""
        this.password = intent?.getStringExtra("bundle_password") ?: ""
        // Keeps accessibility services from treating the login button as important.
        ViewCompat.setImportantForAccessibility(findViewById(R.id.btnLogin), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)
        findViewById<View>(R.id.forgetPassword).setOnClickListener {
            openResetPassword()
        }
        this.emailInput = findViewById(R.id.edtEmail)
        this.passwordInput = findViewById(R.id.edtPassword)


        this.loginButton = findViewById(R.id.btnLogin)
        findViewById<TextView>(R.id.forgetPassword)

        ViewClickUtil.subscribeClick(findViewById(R.id.iv_back),
            disposables,
            {
                listener?.onCancel()
                finish()
            })

        // These focus listeners are the only place shown that copies typed text into email and
        // password. Email is trimmed here and password is not.
        addFocusChangeListener(emailInput.editText!!) {
            email = emailInput.getTextContent().trim()
            updateLoginButton(emailInput)
        }
        addFocusChangeListener(passwordInput.editText!!) {
            password = passwordInput.getTextContent()
            updateLoginButton(passwordInput)
        }


        passwordInput.setListener {
            onErrorMessage {

                // Chooses which error to show. The validator below decides whether the input
                // passes.
                if (password.trim().isEmpty()) {
                    resources.getString(R.string.the_password_cant_be_empty)
                } else {
                    resources.getString(R.string.password_must_be_at_least_eight_chars)
                }
            }
            onValidate { password.trim().isNotEmpty() && EmailValidator.isValidPassword(password) }

        }
        emailInput.setListener {
            onErrorMessage {
                if (email.trim().isBlank()) {
                    resources.getString(R.string.the_email_cant_be_empty)
                } else {
                    resources.getString(R.string.login_email_input_invalid_hint)
                }

            }
            onValidate { email.trim().isNotEmpty() && EmailValidator.isValidEmail(email.trim()) }
        }

        loginButton.setOnClickListener {
            // The non-short-circuit `and` runs both validations, so both fields show their errors
            // even when the password fails first.
            if (passwordInput.validateAndShowError() and emailInput.validateAndShowError()) {

                AppLogger.logWarning("Loginnnnnnn", "doLogin")
                // The email is sent lowercased and trimmed. The second argument is built from the
                // trimmed email as typed, whose case is kept, and the trimmed password.
                presenter?.login(
                    email.lowercase(Locale.US).trim(),
                    SignatureUtils.md5WithSalt(email.trim(), password.trim()))
            }
        }



        // Pre-fills from the extras read above, skipping blank values so empty extras leave the
        // fields untouched.
        if (email.isNotBlank()) {
            emailInput.setText(email)
        }
        if (password.isNotBlank()) {
            passwordInput.setText(password)
        }
    }

    /**
     * Any exception while building the encoded device JSON yields an empty string, so login still
     * goes ahead.
     */
    override fun buildDeviceInfo(byEmail: String): String {
        return try {
            var s = byEmail.trim()
             DeviceInfoUtil.toEncodedJson(applicationContext, s, GsonFactory.getExposeGson())
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Acts on the first non-null KYC status only: it detaches itself so later updates are ignored,
     * then closes the progress dialog and the screen.
     */
    private val obs: Observer<USNewKYCStatusBean> = Observer { uSNewKYCStatusBean ->
        uSNewKYCStatusBean?.let {
            removeKycObserver()
            hideProgressDialog()
            finish()
        }
    }

    private fun removeKycObserver() {
        withViewModelAgent {
            (it.getViewModel(
                ServiceLocator.getService(KycApiService::class.java).getKycFragmentClass()
            ) as UsKycStatusResource?)?.removeObserver(obs)
        }
    }

    /**
     * Called after a two-factor success. The KYC view model is cleared before the resource is
     * fetched and observed, and obs finishes the screen once a status arrives.
     */
    override fun onRefresh() {
        showProgressDialog()
        withViewModelAgent {
            clearViewModel(UsKycStatusResource::class.java)
            (it.getViewModel(
                ServiceLocator.getService(KycApiService::class.java).getKycFragmentClass()
            ) as UsKycStatusResource?)?.observe(this@LoginActivity, obs)
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter?.onConfigurationChanged()
    }

    override fun onDestroy() {
        presenter?.release()
        listener = null
        super.onDestroy()
    }

    /**
     * Holds the login response and device info for the two-factor screen; it is cleared once that
     * screen returns RESULT_OK.
     */
    private val loginCache = LoginCache()

    private val twoFaRequestCode: Int = 2001

    /**
     * The listener hears onFailure before the branch, even when the user is then sent to the
     * new-device screen. Errors that are not BncNetworkException go to the base handler.
     */
    override fun onLoginError(e: Throwable) {
        listener?.onFailure()
        if ((e as? BncNetworkException)?.errorCode == "200002040") {
            // New device login required
            startActivity(Intent(this@LoginActivity, LoginNewDeviceActivity::class.java))
        } else {
            super.onLoginError(e)
        }
    }

    override fun showLoginResult(requestEmail: String, requestPassword: String, token: String, gauth: Boolean, mobileSecurity: Boolean) {
        loginCache.email = requestEmail
        loginCache.password = requestPassword
        loginCache.token = token
        loginCache.gauth = gauth
        loginCache.mobileSecurity = mobileSecurity
        loginCache.deviceInfo = buildDeviceInfo(requestEmail)
        // Maps the two flags to a request type: gauth with mobileSecurity gives 0, gauth alone
        // gives 1, mobileSecurity alone gives 2, and neither gives -1.
        val requestType = if (gauth) {
            if (mobileSecurity) {
                0
            } else {
                1
            }
        } else {
            if (mobileSecurity) {
                2
            } else {
                -1
            }
        }
        LoginTwoFaActivity.start(
            this, twoFaRequestCode,
            requestType
            ,
            requestEmail, token, loginCache
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK from the two-factor request is handled here. Any other result is left
        // to the base class below.
        if (requestCode == twoFaRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                loginCache.clear()
                // Missing data counts as a failed login with an empty error code.
                val loginResult = data?.getBooleanExtra("TWO_FA_LOGIN_RESULT", false) ?: false
                val errorCode = data?.getStringExtra("TWO_FA_LOGIN_RESULT_ERROR_CODE") ?: ""
                if (loginResult) {
                    onLoginSuccess()
                    onRefresh()
                } else {
                    // 200002040: login with new device
                    if (errorCode == "200002040") {
                        listener?.onFailure()
                        startActivity(Intent(this@LoginActivity, LoginNewDeviceActivity::class.java))
                    } else {
                        // hideLoading also notifies onFailure and shows a network-failure toast.
                        hideLoading()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The base call runs first, and then the listener is told the login was cancelled.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        listener?.onCancel()
    }

    override  fun showLoading() {

    }

    /**
     * Besides hiding nothing, this reports failure to the listener and shows a toast, so calling
     * it ends the login as failed.
     */
    override  fun hideLoading() {
        listener?.onFailure()
        showToast(getString(R.string.format_network_request_failed, ""))
    }

    /**
     * emailInput is a lateinit assigned in initView, so initView must run before this or the
     * access throws. This sets the email from the extra again, this time without trimming it.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        this.presenter = LoginPresenter2(this)
        presenter?.initialize(this)
        val email = intent?.getStringExtra("bundle_email")?:""
        emailInput.setText(email)
    }

}
