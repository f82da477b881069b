/*
 * Runs the password reset screen, which takes a new password twice and sends it with the email and
 * verification code passed in the launching intent. The two field listeners keep newPassword and
 * repeatPassword current, and their validators read those fields. The submit button's enabled
 * state is only recomputed on focus changes and on resume. A click validates both fields before
 * calling the view model, and its success event shows a toast and closes the screen.
 */
package com.binance.dev.activities.pwdreset

import android.os.Bundle
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.binance.dev.R
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.base.util.EmailValidator
import com.binance.dev.viewmodel.ResetPasswordViewModel
import com.components.basic.edittext.USWidgetEditText

class ResetPasswordActivity : BaseViewModelActivity<ResetPasswordViewModel>() {

    private var screenName: String = ResetPasswordActivity::class.java.simpleName

    override fun getPageName() = screenName

    private var layoutId: Int = R.layout.activity_reset_password

    override fun getLayoutId() = layoutId

    override fun getViewModelClass(): Class<ResetPasswordViewModel> = ResetPasswordViewModel::class.java

    private var showBackButton: Boolean = true

    override fun hasToolbar() = showBackButton

    private val titleColor = R.color.grey_1000
    private val backColor = R.color.grey_1000

    override fun getStatusBarColor() = titleColor
    override fun getNavigationBarColor() = backColor

    private var newPassword = ""
    private var repeatPassword = ""
    private var email = ""
    private var verifyCode = ""

    private var passwordEditText: USWidgetEditText? = null
    private var repeatPasswordEditText: USWidgetEditText? = null
    private var submitButton: Button? = null

    /**
     * Enables submit when the first field validates and the second is merely non-empty; the match
     * is checked only on click. For example, "abcdefgh" and "x" enable the button, but the click
     * sends nothing.
     */
    private fun updateSubmitButton() {
        if (submitButton != null) {
            this.submitButton?.isEnabled = passwordEditText?.validate() == true && repeatPassword.isNotEmpty()
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.grey_1000))
        setTitle(resources.getString(R.string.reset_password))

        passwordEditText = findViewById(R.id.edtPassword)
        repeatPasswordEditText = findViewById(R.id.edtRepeatPassword)

        passwordEditText?.setListener {
            // A password that is blank after trimming gets the empty message; any other failure of
            // isValidPassword gets the length message.
            onErrorMessage { if (newPassword.trim().isEmpty()) resources.getString(R.string.the_password_cant_be_empty) else resources.getString(R.string.password_must_be_at_least_eight_chars) }
            onValidate { newPassword.trim().isNotEmpty() && EmailValidator.isValidPassword(newPassword) }
            onTextChanged { newPassword = it?.toString() ?: "" }
        }

        repeatPasswordEditText?.setListener {
            onErrorMessage {
                if (repeatPassword.trim().isEmpty()) resources.getString(R.string.the_password_cant_be_empty) else resources.getString(
                    R.string.passwords_do_not_match
                )
            }
            // Compares trimmed values, so "pass1234 " matches "pass1234", yet the untrimmed
            // newPassword is what gets sent.
            onValidate { repeatPassword.trim().isNotEmpty() && newPassword.trim() == repeatPassword.trim() }
            onTextChanged { repeatPassword = it?.toString() ?: "" }
        }

        // Button state follows edits only when focus changes, not on each keystroke.
        addFocusChangeListener(passwordEditText?.editText!!) {
            passwordEditText?.onFocusChanged(it)
            updateSubmitButton()
        }

        addFocusChangeListener(repeatPasswordEditText?.editText!!) {
            repeatPasswordEditText?.onFocusChanged(it)
            updateSubmitButton()
        }

        submitButton = findViewById(R.id.submit)
        submitButton?.setOnClickListener {
            if (passwordEditText?.validate() == true && repeatPasswordEditText?.validate() == true) {
                viewModel.resetPassword(email = email, verifyCode = verifyCode, password = newPassword)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        updateSubmitButton()
    }

    override fun initListeners(savedInstanceState: Bundle?) {

        intent?.let {
            // Missing extras become empty strings; the click sends whatever these fields hold.
            email = intent.getStringExtra("bundle_email") ?: ""
            verifyCode = intent.getStringExtra("bundle_verify_code") ?: ""
        }

        // Only the success event is handled; any other event is ignored here.
        viewModel.eventLiveData.observe(this, Observer { event ->
            when (event) {
                is ResetPasswordViewModel.ResetPasswordSucceeded -> {
                    showToast(resources.getString(R.string.success))
                    finish()
                }
            }
        })

    }
}
