/*
 * Collects an email address, checks its format and runs a captcha before asking
 * ResetPasswordViewModel to send a reset verification code. Text input keeps the email field
 * current, and the submit click validates it and starts the captcha. A non-blank captcha result
 * goes to requestVerifyCode with the normalised email and the captcha id. The view model's events
 * then set the captcha dialog state or open the email verification screen, and a local broadcast
 * with the action registered in initListeners finishes this screen.
 */
package com.binance.dev.activities.pwdinvokereset

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.binance.dev.R
import com.binance.dev.activities.emailactivation.EmailVerifyActivity
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.baseext.BaseView
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.base.util.EmailValidator
import com.binance.dev.event.ErrorEvent
import com.binance.dev.event.LoadingEvent
import com.binance.dev.geetest.GeetestPlugin
import com.binance.dev.viewmodel.ResetPasswordViewModel
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.edittext.USWidgetEditText
import java.util.Locale

class InvokeResetPasswordActivity : BaseViewModelActivity<ResetPasswordViewModel>(), BaseView {

    private var screenTag = javaClass.simpleName
    private var layoutId = R.layout.activity_invoke_reset_password
    private var hasToolbar = true
    private val statusBarColor = R.color.grey_1000
    private val navigationBarColor = statusBarColor
    private var emailEdit: USWidgetEditText? = null
    private var submitButton: Button? = null
    /**
     * Raw text as typed, kept in step by onTextChanged; validation trims it and the submit path
     * also lowercases it.
     */
    private var email = ""

    override fun getViewModelClass() = ResetPasswordViewModel::class.java
    override fun getPageName() = screenTag
    override fun getLayoutId() = layoutId
    override fun hasToolbar() = hasToolbar
    override fun getStatusBarColor() = statusBarColor
    override fun getNavigationBarColor() = navigationBarColor

    private val captchaHelper = GeetestPlugin()

    override fun initListeners(savedInstanceState: Bundle?) {
        // Must use the same action string that onLocalReceive matches, or the broadcast never
        // closes this screen.
        registerLocalReceiver("bc_reset_password")
        captchaHelper.init(this, this)
        // LoadingEvent marks the captcha dialog as passed, ErrorEvent marks it as failed, and
        // VerifyCodeRequired moves on with the email carried by the event; other events are
        // ignored here.
        viewModel.eventLiveData.observe(this, Observer {
            when(it){
                is LoadingEvent -> {
                    captchaHelper.showSuccess()
                }
                is ErrorEvent -> {
                    captchaHelper.showFailure()
                }
                is ResetPasswordViewModel.VerifyCodeRequired -> {
                    navigateToEmailVerify(it.email)
                }
            }
        })
    }

    private fun verifyCaptchaAndReset(email: String) {
        captchaHelper.startCustomVerification(object : GeetestPlugin.GeetestCallback {

            // The gtId starts empty and a null gtId becomes empty, so requestVerifyCode always gets
            // a non-null value.
            private var gtId = ""
            override fun onGtIdReceived(gtId: String) {
                this.gtId = gtId ?: ""
            }

            // A null or blank result counts as a failed check and leaves the dialog open in a
            // failure state; only a non-blank result closes it and starts the code request.
            override fun onDialogResult(result: String?) {
                if (result?.isNotBlank() == true) {
                    captchaHelper.dismissDialog()
                    viewModel.requestVerifyCode(result, email, gtId)
                } else {
                    captchaHelper.showFailure()
                }
            }
        })
    }

    private fun updateSubmitButton() {
        // Enabled only when validate returns exactly true, so a null input view leaves the button
        // disabled.
        submitButton?.isEnabled = emailEdit?.validate() == true
    }

    fun navigateToEmailVerify(email: String){
        // Passes the email and a fixed type 3 to EmailVerifyActivity under these extra keys.
        val intent = Intent(this, EmailVerifyActivity::class.java)
            .putExtra("bundle_email", email)
            .putExtra("bundle_type", 3)

        ActivityUtils.startIntent(this, intent)
    }

    override fun onLocalReceive(context: Context?, intent: Intent?) {
        super.onLocalReceive(context, intent)
        when (intent?.action) {
            "bc_reset_password" -> onRefresh()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.grey_1000))

        emailEdit = findViewById(R.id.edtEmail)
        submitButton = findViewById(R.id.submit)

        emailEdit?.setListener {
            onValidate { email.trim().isNotEmpty() && EmailValidator.isValidEmail(email.trim()) }
            onErrorMessage {
                if (email.isBlank()) resources.getString(R.string.the_email_cant_be_empty)
                else resources.getString(R.string.enter_email_format_error)
            }
            onTextChanged { editable -> email = editable?.toString() ?: "" }
        }
        // The !! calls make initView throw if the layout lacks the email input or its inner edit
        // text. Each focus change refreshes the input's own state and then the button.
        addFocusChangeListener(emailEdit!!
            .editText!!
            ) { hasFocus ->
                emailEdit?.onFocusChanged(hasFocus)
                updateSubmitButton()
            }

        submitButton?.setOnClickListener {
            if (emailEdit?.validateAndShowError() == true) {
                verifyCaptchaAndReset(email.lowercase(Locale.US).trim())
            }
        }

        setToolbarTitle(resources.getString(R.string.reset_password))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        captchaHelper.changeDialogLayout()
    }

    override fun onDestroy() {
        // Releases the captcha helper before the activity itself is torn down.
        captchaHelper.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the button state from the current text each time the screen returns to the
        // foreground.
        updateSubmitButton()
    }

    // this will dismiss this resetPass activity
    override fun onRefresh() {
        finish()
    }
}
