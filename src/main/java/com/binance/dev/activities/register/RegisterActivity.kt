/*
 * Runs a sign-up screen where email, password and optional referral fields and a terms checkbox
 * gate a submit button, and each registration attempt passes a Geetest challenge first. Text
 * listeners keep the email, password and referral strings current, and the validators, updateState
 * and the register call all read those strings. On submit, a blank referral goes straight to
 * verifyAndRegister. Otherwise the view model checks the referral first and emits
 * ReferralVerified, which starts the same step. The challenge callback hands its result and gtId
 * to viewModel.register, and RegisterSuccess opens email verification. Login or email-activation
 * broadcasts close the screen.
 */
package com.binance.dev.activities.register

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import com.binance.dev.R
import com.binance.dev.activities.emailactivation.EmailVerifyActivity
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.baseext.BaseView
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.util.EmailValidator
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.event.ErrorEvent
import com.binance.dev.event.LoadingEvent
import com.binance.dev.geetest.GeetestPlugin
import com.binance.dev.geetest.GeetestPlugin.GeetestCallback
import com.binance.dev.hybrid.BardActivity
import com.binance.dev.viewmodel.RegisterViewModel
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.edittext.USWidgetEditText

class RegisterActivity: BaseViewModelActivity<RegisterViewModel>(), BaseView {

    private var mEdtEmail: USWidgetEditText? = null
    private var mEdtPassword: USWidgetEditText? = null
    private var mEdtReferral: USWidgetEditText? = null
    private var mCheckBoxTerms: AppCompatCheckBox? = null
    private var mAgreement: TextView? = null
    private var mSubmit: Button? = null
    /**
     * Set only from checkbox changes made by a user press, and read both by updateState and by the
     * submit click handler.
     */
    private var mCheckedTerms: Boolean = false

    private var mPageName: String = RegisterActivity::class.java.simpleName
    private var mRes: Int = R.layout.activity_register
    private var mHasToolbar: Boolean = true
    private val mNavigationBarColor: Int = R.color.grey_1000
    private val mBarColor: Int = mNavigationBarColor
    private val mGeetestPlugIn = GeetestPlugin()

    /**
     * Mirrored from the fields by their text listeners: email is trimmed, password is kept as
     * typed, and referral is stored raw and trimmed only in submit.
     */
    private var email = ""
    private var password = ""
    private var referral = ""

    override fun getViewModelClass() = RegisterViewModel::class.java

    override fun hasToolbar() = mHasToolbar

    override fun getLayoutId() = mRes

    override fun getNavigationBarColor(): Int {
        return mBarColor
    }

    override fun getStatusBarColor(): Int {
        return mNavigationBarColor
    }

    override fun getPageName(): String {
        return mPageName
    }

    /**
     * Both actions are registered in initListeners, and either one closes this screen through
     * onRefresh, which calls finish.
     */
    override fun onLocalReceive(context: Context?, intent: Intent?) {
        super.onLocalReceive(context, intent)
        when (intent?.action) {
            "bc_user_login", "bc_email_activation" -> {
                onRefresh()
            }
        }
    }

    /**
     * Passes the credentials and user id from RegisterSuccess on as extras, with bundle_type fixed
     * at 1.
     */
    fun openEmailVerify(email: String, password: String, userId: String){
        val intent = Intent(this, EmailVerifyActivity::class.java)
        intent.putExtra("bundle_email",  email)
        intent.putExtra("bundle_password",  password)
        intent.putExtra("bundle_user_id",  userId)
        intent.putExtra("bundle_type", 1)
        ActivityUtils.startIntent(this, intent)
    }

    /**
     * The page address is ApiHostManager.baseUrl joined with the relative path from resources.
     */
    fun openTermsOfUse(){
        BardActivity.Launcher.open(this,
            ApiHostManager.baseUrl + getString(R.string.terms_of_use_site),
            title = getString(R.string.protocol)
        )
    }

    /**
     * At task root the guide screen is opened first, so closing this screen does not leave the app.
     */
    override fun finish() {
        // Only when this activity is the task root is the LoginStateHelper SDK flag switched off
        // before the screen closes.
        if (this.isTaskRoot) {
            LoginStateHelper.setSdkEnabled(this, false)
        }
        super.finish()
    }

    override fun onRefresh() {
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // R.id.register is also the submit button assigned below, so this marks that button as not
        // important for accessibility.
        ViewCompat.setImportantForAccessibility(findViewById(R.id.register), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)
        setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.grey_1000))
        setTitleRightIcon(R.drawable.ic_logo_us_small)

        mEdtEmail = findViewById(R.id.edtEmail)
        mEdtPassword = findViewById(R.id.edtPassword)
        mEdtReferral = findViewById(R.id.refId)
        mCheckBoxTerms = findViewById(R.id.checkBoxTerms)
        mSubmit = findViewById(R.id.register)
        mAgreement = findViewById(R.id.agreement)
        // Both calls need the views found above, since they attach spans and listeners to those
        // fields.
        setAgreementTextView()
        initClick()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the plugin lay out its dialog again after rotation or other configuration changes.
        mGeetestPlugIn.changeDialogLayout()
    }

    override fun onDestroy() {
        // Releases the plugin before the activity itself is torn down.
        mGeetestPlugIn.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the button state on every return to the screen, because field contents or
        // focus may have changed while it was away.
        updateState()
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        registerLocalReceiver("bc_email_activation")
        registerLocalReceiver("bc_user_login")
        // The plugin must be initialised here before verifyAndRegister can start a challenge.
        mGeetestPlugIn.init(this, this)
        // LoadingEvent and ErrorEvent only drive the challenge widget's success or failure
        // display. They open no dialog on this screen.
        viewModel.eventLiveData.observe(this, Observer {
            when(it){
                is RegisterViewModel.ReferralVerified ->{
                    verifyAndRegister()
                }
                is RegisterViewModel.RegisterEmpty ->{
                    // An empty register response is shown to the user as a network failure dialog.
                    showNetworkError()
                }
                is RegisterViewModel.RegisterSuccess ->{
                    openEmailVerify(it.email, it.password, it.userId)
                }
                is LoadingEvent ->{
                    mGeetestPlugIn.showSuccess()
                }
                is ErrorEvent ->{
                    mGeetestPlugIn.showFailure()
                }
            }
        })
    }

    private fun verifyAndRegister(){
        // Each call starts a new challenge with a fresh callback object, so gtId never carries
        // over between attempts.
        mGeetestPlugIn.startCustomVerification(object : GeetestCallback {
            // Stays empty if no gtId arrives before the result, and is passed to register as an
            // empty string.
            private var gtId = ""

            override fun onGtIdReceived(gtId: String) {
                this.gtId = gtId.orEmpty()
            }

            override fun onDialogResult(result: String?) {
                when {
                    // A null or blank result leaves the dialog open in a failed state. Any other
                    // result closes it and registers with that result, the current referral,
                    // email, password and gtId.
                    result.isNullOrBlank() -> mGeetestPlugIn.showFailure()
                    else -> {
                        mGeetestPlugIn.dismissDialog()
                        viewModel.register(result, referral, email, password, gtId)
                    }
                }
            }
        })
    }

    private fun setAgreementTextView() {
        val message = getString(R.string.register_term_use)
        // The match ignores case, and both spans run from the first match to the end. For a
        // message "Agree to ExampleExchange Terms", they cover index 9 through the end.
        val start = message.indexOf("ExampleExchange", 0, true)
        val spannedString = SpannableString(message)
        spannedString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.bnc_yellow)), start, spannedString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val tosClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openTermsOfUse()
            }
        }

        // The clickable range matches the coloured range, and the LinkMovementMethod set below is
        // what delivers taps to onClick.
        spannedString.setSpan(
            tosClickableSpan,
            start, spannedString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        with(mAgreement){
            this?.movementMethod = LinkMovementMethod.getInstance()
            this?.text = spannedString
        }

    }

    private fun initClick() {

        mSubmit?.setOnClickListener {
            // The button is enabled only when the terms are checked, but the click handler checks
            // again and shows a prompt instead of submitting.
            if (mCheckedTerms) {
                submit()
            } else {
                showInfoDialog(resources.getString(R.string.please_accept_term))
            }
        }

        mCheckBoxTerms?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                mCheckedTerms = isChecked
            }

            // Runs on every checkbox change, pressed or not.
            updateState()
        }

        mEdtEmail?.setListener {
            // The validator reads the email field, not the widget text, so it depends on
            // onTextChanged having stored the latest input.
            onValidate {
                email.isNotBlank() && EmailValidator.isValidEmail(email.trim())
            }
            onErrorMessage { getString(R.string.enter_email_format_error) }
            onTextChanged { text ->
                email = text?.toString()?.trim() ?: ""
            }
        }

        mEdtPassword?.setListener {
            onValidate {
                password.isNotBlank() && EmailValidator.isValidPassword(password)
            }
            onErrorMessage { getString(R.string.password_must_be_at_least_eight_chars) }
            onTextChanged { text ->
                password = text?.toString() ?: ""
            }
        }

        // On focus change, the widget updates its validation display and the submit button is
        // re-evaluated.
        addFocusChangeListener(mEdtEmail?.editText!!) { hasFocus ->
            mEdtEmail?.onFocusChanged(hasFocus)
            updateState()
        }

        addFocusChangeListener(mEdtPassword?.editText!!) { hasFocus ->
            mEdtPassword?.onFocusChanged(hasFocus)
            updateState()
        }

        mEdtReferral?.setListener {
            onTextChanged {text->
                referral = text?.toString() ?: ""
            }
        }
    }

    private fun showInfoDialog(warn: String) {
        val mWarnDialog = BncCommonDialog(
            resources.getString(R.string.important), warn,
            resources.getString(R.string.ok)
        )
        mWarnDialog.show(supportFragmentManager, "InfoDialog")
    }

    private fun submit() {
        // Checks the widgets' raw text rather than the validators, so submit proceeds with any
        // non-empty email and password.
        if (mEdtPassword?.getTextContent()?.isNotEmpty() == true && mEdtEmail?.getTextContent()?.isNotEmpty() == true) {
            // A referral code is checked first; registration continues once it is accepted
            if (referral.trim().isEmpty()) verifyAndRegister()
            else viewModel.verifyReferral(referral)
        }
    }

    private fun updateState() {
        // All three must hold. For example, a valid email and password with the terms unchecked
        // leave the button disabled.
        if (mEdtPassword?.validate() == true
            && mEdtEmail?.validate() == true
            && mCheckedTerms
        ) {
            mSubmit?.isEnabled = true
        } else {
            mSubmit?.isEnabled = false
        }
    }

    private fun showNetworkError() {
        // The format argument is an empty string, so no request detail is added to the message.
        showInfoDialog(getString(R.string.format_network_request_failed, ""))
    }

}
