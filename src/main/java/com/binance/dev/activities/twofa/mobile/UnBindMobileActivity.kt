/*
 * Screen for turning off SMS authentication, where the user enters a password and an SMS code next
 * to a phone number supplied by the view model. initView binds the views and their validators, and
 * onStart shows a notice dialog. initListeners copies field text into currentPassword and
 * currentSmsCode, and links the timer button to sendSmsCode and the submit button to unbindMobile.
 * It then subscribes to view model data. View model events either start the resend countdown or
 * show a dialog that closes the screen. isCountingDown and countdownTimer are shared by
 * startCountdown, its onFinish callback and onDestroy.
 */
package com.binance.dev.activities.twofa.mobile

import android.os.Bundle
import android.widget.Button
import com.binance.dev.R
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.base.util.timer.TickTimer
import com.binance.dev.viewmodel.CountryCodeViewModel
import com.binance.dev.viewmodel.ResetPasswordViewModel2
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.edittext.PhoneNumberView
import com.components.basic.edittext.TimerEditText
import com.components.basic.edittext.USWidgetEditText

class UnBindMobileActivity : BaseViewModelActivity<ResetPasswordViewModel2>() {

    /**
     * Only returned by getPageName; the visible toolbar text is set separately in initView.
     */
    private var toolbarTitle: String = this::class.java.simpleName
    private var pageLayoutId: Int = R.layout.activity_unbind_mobile
    private var isToolbarVisible: Boolean = true
    
    private var passwordInput: USWidgetEditText? = null
    private var smsCodeInput: TimerEditText? = null
    private var phoneNumberView: PhoneNumberView? = null
    private var submitButton: Button? = null
    
    /**
     * Guards against a second timer and tells onDestroy whether a cancel is needed; onFinish
     * clears it.
     */
    private var isCountingDown = false
    private var countdownTimer: TickTimer? = null

    /**
     * The submit button state and unbindMobile read these copies, not the views. They stay empty
     * until a listener first fires.
     */
    private var currentPassword: String = ""
    private var currentSmsCode: String = ""

    override fun getViewModelClass(): Class<ResetPasswordViewModel2> = ResetPasswordViewModel2::class.java

    override fun hasToolbar(): Boolean = isToolbarVisible

    override fun getLayoutId(): Int = pageLayoutId

    override fun getPageName(): String = toolbarTitle

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(R.string.disable_sms_authentication))
        passwordInput = findViewById(R.id.edtPassword)
        smsCodeInput = findViewById(R.id.edtSmsCode)
        phoneNumberView = findViewById(R.id.edtPhoneNumber)
        submitButton = findViewById(R.id.btnSubmit)

        // A blank password fails validation and shows the empty-password message.
        passwordInput?.setListener {
            onValidate {
                !passwordInput?.getTextContent().isNullOrBlank()
            }
            onErrorMessage {
                getString(R.string.the_password_cant_be_empty)
            }
        }

        smsCodeInput?.setListener {
            onValidate {
                !smsCodeInput?.getTextContent().isNullOrBlank()
            }
            onErrorMessage {
                getString(R.string.code_can_not_be_empty)
            }
        }

        // The phone number counts as valid only when non-blank; updateSubmitButtonState reads this
        // through checkCondition.
        phoneNumberView?.setListener {
            setCheckAction { !phoneNumberView?.getNumberContent().isNullOrBlank() }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so the notice dialog reappears each
        // time.
        BncCommonDialog(
            title = resources.getString(R.string.important),
            content = resources.getString(R.string.unbind_mobile_notice),
            rightButtonText = resources.getString(R.string.ok)

        ).show(supportFragmentManager, "InfoDialog")
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // If either edit text is missing, the early return skips all later wiring, including
        // observeViewModel.
        val passwordEditText = passwordInput?.editText ?: return
        addFocusChangeListener(passwordEditText) { hasFocus ->
            passwordInput?.onFocusChanged(hasFocus)
            // addFocusChangeListener also calls this on every text change, so the submit button
            // and the submitted password follow each keystroke.
            currentPassword = passwordInput?.getTextContent() ?: ""
            updateSubmitButtonState()
        }

        val smsCodeEditText = smsCodeInput?.editText ?: return
        addFocusChangeListener(smsCodeEditText) { hasFocus ->
            smsCodeInput?.onFocusChanged(hasFocus)
            // Captured on each keystroke, like the password.
            currentSmsCode = smsCodeInput?.getTextContent() ?: ""
            updateSubmitButtonState()
        }

        // A tap only requests the SMS. The countdown starts later, when the view model emits
        // CountryCodeLoaded.
        smsCodeInput?.setTimerClickListener {
            viewModel.sendSmsCode()
        }

        submitButton?.setOnClickListener {
            viewModel.unbindMobile(currentPassword, currentSmsCode)
        }

        // Both copies are still empty here, so the button starts disabled.
        updateSubmitButtonState()
        observeViewModel()
    }

    override fun onDestroy() {
        // After a finished countdown the flag is already false, so cancel is called only on a
        // running timer.
        if (isCountingDown) {
            countdownTimer?.cancel()
            isCountingDown = false
        }
        super.onDestroy()
    }

    private fun updateSubmitButtonState() {
        // A missing phone view counts as invalid. For example, phone filled, password "a" and code
        // "" leave the button disabled.
        val isPhoneValid = phoneNumberView?.checkCondition() ?: false
        val isPasswordValid = currentPassword.isNotEmpty()
        val isSmsCodeValid = currentSmsCode.isNotEmpty()
        
        submitButton?.isEnabled = isPhoneValid && isPasswordValid && isSmsCodeValid
    }

    private fun startCountdown() {
        // Repeated CountryCodeLoaded events while a countdown runs do not create a second timer.
        if (isCountingDown) {
            return
        }
        
        isCountingDown = true
        // 60 s countdown in 1 s steps before another SMS can be requested
        countdownTimer = TickTimer(60000L, 1000L)
        countdownTimer?.setListener(object : TickTimer.TickListener {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 59500 ms shows 59.
                val seconds = (millisUntilFinished / 1000).toInt()
                smsCodeInput?.setTimerText(resources.getString(R.string.format_timer_s, seconds))
            }

            override fun onFinish() {
                isCountingDown = false
                smsCodeInput?.setTimerText(resources.getString(R.string.send_sms))
                smsCodeInput?.setTimerEnabled(true)
            }
        })
        // The timer button is disabled before the countdown starts, so no new request can be made
        // until onFinish enables it again.
        smsCodeInput?.setTimerEnabled(false)
        countdownTimer?.start()
    }

    private fun observeViewModel() {
        viewModel.getMobileNumber().observe(this) {
            phoneNumberView?.setNumberContent(it)
        }
        viewModel.displayText.observe(this) {
            phoneNumberView?.setPrefixContent(it)
        }
        // CountryCodeFailed shows a dialog whose OK button finishes the activity.
        // CountryCodeLoaded starts the countdown, and other events are ignored.
        viewModel.eventLiveData.observe(this) { event ->
            when (event) {
                is CountryCodeViewModel.CountryCodeFailed -> {
                    BncCommonDialog(
                        title = resources.getString(R.string.success),
                        rightButtonText = resources.getString(R.string.ok),
                        rightClickListener = {
                            finish()
                        }
                    ).show(supportFragmentManager, "InfoDialog")
                }
                is CountryCodeViewModel.CountryCodeLoaded -> {
                    startCountdown()
                }
            }
        }
    }
}
