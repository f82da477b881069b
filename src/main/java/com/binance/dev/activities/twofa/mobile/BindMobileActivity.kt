/*
 * Binds a phone number for SMS verification: the user picks a country prefix, enters a number and
 * an SMS code, and also a Google auth code when the view model reports it is needed. initView
 * finds the views and installs their validators and error rules, while initListeners reads the
 * intent flag, wires focus listeners and button clicks, and only then starts observing the view
 * model. Field values are copied into plain strings on focus changes, and the send and submit
 * calls pass those copies to the view model. View model events start a 60 second resend countdown
 * or close the flow, and the region picker result goes back through viewModel.selectRegion.
 */
package com.binance.dev.activities.twofa.mobile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import com.binance.dev.R
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.base.util.timer.TickTimer
import com.binance.dev.viewmodel.CountryCodeViewModel
import com.binance.dev.viewmodel.PhoneBindViewModel
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.region.RegionPrefixActivity
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.edittext.PhoneNumberView
import com.components.basic.edittext.TimerEditText
import com.components.basic.edittext.USWidgetEditText
import com.components.basic.edittext.EditTextUtils

class BindMobileActivity : BaseViewModelActivity<PhoneBindViewModel>(){
    /**
     * Set from the "bundle_boolean_tag" extra. When true, the number must be exactly 10
     * characters, the region picker is not opened, the button reads Next, and the
     * CountryCodeFailed event opens the success screen instead of a dialog.
     */
    private var isNextStep = false

    override fun getViewModelClass() = PhoneBindViewModel::class.java
    /**
     * Comes from UserDetail.gauth. When true, the Google auth field is shown and must also pass
     * validation before submit is enabled.
     */
    private var googleAuthRequired: Boolean = false
    private var googleAuthInput: USWidgetEditText ?= null
    private var smsCodeInput: TimerEditText ?= null
    private var phoneNumberInput: PhoneNumberView ?= null
    private var submitButton: Button? = null
    /**
     * Guards startCountDown against a second overlapping timer and tells onDestroy whether there
     * is a timer to cancel.
     */
    private var timerRunning= false
    private var countDownTimer: TickTimer? = null
    private var screenName = javaClass.simpleName
    private var layoutResId = R.layout.activity_bind_mobile
    private var toolbarEnabled = true
    private val backgroundColor = R.color.grey_1000
    /**
     * These three strings are refreshed only inside the focus listeners, so they hold the text as
     * of the last focus change rather than live field content.
     */
    private var phoneNumber = ""
    private var smsCode = ""
    private var googleAuthCode = ""
    private val regionRequestCode = 101

    override fun hasToolbar() = toolbarEnabled
    override fun getLayoutId() = layoutResId
    override fun getStatusBarColor() = backgroundColor
    override fun getNavigationBarColor() = backgroundColor
    override fun getPageName(): String = screenName

    private fun updateSubmitButtonState() {
        // In Kotlin, elvis binds tighter than &&, so this reads (a ?: false) && (b ?: false), and
        // a missing view counts as invalid.
        var enabled = phoneNumberInput?.checkCondition() ?: false && smsCodeInput?.validate() ?: false

        if (googleAuthRequired) {
            enabled = enabled && googleAuthInput?.validate() ?: false
        }
        submitButton?.isEnabled = enabled
    }

    private fun finishActivity() {
        finish()
    }

    private fun startCountDown() {
        // Returns early while a countdown is active, so repeated load events cannot start parallel
        // timers.
        if (timerRunning) return
        timerRunning = true

        countDownTimer = TickTimer(60000L, 1000L).apply {
            setListener(object : TickTimer.TickListener {
                override fun onTick(millisLeft: Long) {
                    // Integer division truncates, so 45999 ms left shows as 45 and the final tick
                    // under 1000 ms shows 0.
                    val timeLeft = (millisLeft / 1000).toInt()
                    smsCodeInput?.setTimerText(resources.getString(R.string.format_timer_s, timeLeft))
                }

                // Clears the guard and restores the send label, so the user can request a new
                // code.
                override fun onFinish() {
                    timerRunning = false
                    smsCodeInput?.setTimerText(resources.getString(R.string.send_sms))
                    smsCodeInput?.setTimerEnabled(true)
                }
            })
        }
        // Disables the send action for the whole countdown; only onFinish enables it again.
        smsCodeInput?.run { setTimerEnabled(false) }
        countDownTimer?.start()
    }

    private fun observeViewModel() {
        viewModel.displayText.observe(this, Observer<String> { prefix -> phoneNumberInput?.setPrefixContent(prefix) })
        viewModel.userDetail.observe(this, Observer<UserDetail?> { bean ->
            if (bean == null) return@Observer
            googleAuthRequired = bean.gauth
            googleAuthInput?.visibility = if (googleAuthRequired) View.VISIBLE else View.GONE
        })
        viewModel.eventLiveData.observe(this, Observer<BaseViewModel.Event?> { event ->
            if (event is CountryCodeViewModel.CountryCodeFailed) {
                // In next-step mode this event leads forward to the success screen; otherwise a
                // dialog is shown and pressing its button finishes the activity.
                if (isNextStep) {
                    ActivityUtils.openActivity(this, SMSBindSuccessActivity::class.java)
                    finish()
                } else {
                    BncCommonDialog(
                        resources.getString(R.string.success),
                        null,
                        resources.getString(R.string.`ok`),
                        null,
                        { finish() },
                        null,
                        false,
                        null
                    ).show(supportFragmentManager, "InfoDialog")
                }
            }else if(event is CountryCodeViewModel.CountryCodeLoaded){
                // A loaded event starts the resend countdown, and the timerRunning guard makes
                // duplicate events harmless.
                startCountDown();
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(resources.getString(R.string.sms_authenticator))
        //findViews
        googleAuthInput = findViewById(R.id.edtGoogleAuth)
        smsCodeInput = findViewById(R.id.edtSmsCode)
        phoneNumberInput = findViewById(R.id.edtPhoneNumber)
        submitButton = findViewById(R.id.btnSubmit)

        googleAuthInput?.setListener {
            // The Google auth and SMS fields only require non-blank text; no length or format is
            // checked here.
            onValidate {  googleAuthInput?.getTextContent()?.isNotBlank() ?: false  }
            onErrorMessage { getString(R.string.code_can_not_be_empty) }
        }

        smsCodeInput?.setListener {
            onValidate { smsCodeInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { getString(R.string.code_can_not_be_empty) }
        }

        phoneNumberInput?.setListener {
            // Valid when the prefix and number are both non-blank, plus, in next-step mode, the
            // number is exactly 10 characters; for example "555123456" (9 characters) fails there
            // but passes otherwise.
            setCheckAction {
                (phoneNumberInput?.getPrefixContent()?.isNotBlank() ?: false)
                        && (phoneNumberInput?.getNumberContent()?.isNotBlank() ?: false)
                        && (if (isNextStep) phoneNumberInput?.getNumberContent()?.length == 10 else true )
            }

            // Checks the rules in order (prefix, number, length) and returns the message of the
            // first one that fails, or an empty string when all pass.
            setErrorAction {
                if (phoneNumberInput?.getPrefixContent()?.isNotBlank() ?: false) {
                    if (phoneNumberInput?.getNumberContent()?.isNotBlank() ?: false) {
                        if (isNextStep) {
                            if (phoneNumberInput?.getNumberContent()?.length == 10) {
                                ""
                            } else {
                                getString(R.string.phone_number_must_10_digits)
                            }
                        } else {
                            ""
                        }
                    } else {
                        getString(R.string.phone_number_require)
                    }
                } else {
                    getString(R.string.country_code_require)
                }
            }

            setConfirmAction {
                 // Opens the region picker with viewModel.countries under "bundle_array" only
                 // outside next-step mode; in next-step mode the confirm action does nothing.
                 if(!isNextStep){
                    startActivityForResult(
                        Intent(this@BindMobileActivity, RegionPrefixActivity::class.java).apply {
                            putParcelableArrayListExtra("bundle_array", viewModel.countries)
                        },
                        regionRequestCode
                    )
                }
            }
        }

        setNavIconClickListener { v -> finishActivity() }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == regionRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A result without "bundle_data" is ignored. A missing "bundle_num" becomes an
                    // empty string before both are passed to selectRegion.
                    data.getStringExtra("bundle_data")?.let { selectedItem ->
                        val selectedNumber = data.getStringExtra("bundle_num") ?: ""
                        viewModel.selectRegion(selectedItem, selectedNumber)
                    }
                }
            }
        }
        // Called for every request code, so results meant for other screens still reach the base
        // class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        finishActivity()
    }

    override fun onDestroy() {
        // Stops a running countdown when the activity is destroyed.
        if (timerRunning) {
            countDownTimer?.cancel()
            timerRunning = false
        }
        super.onDestroy()
    }

   override public fun initListeners(savedInstanceState: Bundle?) {
        // Read first because the validators, button label and event handling all branch on this
        // flag.
        intent?.let {
            isNextStep = it.getBooleanExtra("bundle_boolean_tag", false)
        }

        // If any of these views is missing, the early returns skip all wiring below, including
        // observeViewModel.
        val numberEditText = phoneNumberInput?.getNumberView()?.editText ?: return
        addFocusChangeListener(numberEditText){
            // Losing focus runs full validation. Gaining focus only clears a previous error if the
            // input is already valid.
            if (!it) {
                phoneNumberInput?.validateInput()
            }

            if (it) {
                if (phoneNumberInput?.checkCondition() ?: false) {
                    phoneNumberInput?.getNumberView()?.let { v -> EditTextUtils.clearError(v) }
                }
            }
            phoneNumber = phoneNumberInput?.getNumberContent() ?: ""
            updateSubmitButtonState()
        }


        val smsEditText = smsCodeInput?.editText ?: return
        addFocusChangeListener(smsEditText){
            smsCodeInput?.onFocusChanged(it)
            smsCode = smsCodeInput?.getTextContent() ?: ""
            updateSubmitButtonState()
        }

        val googleAuthEditText = googleAuthInput?.editText ?: return
        addFocusChangeListener(googleAuthEditText){ googleAuthCode = googleAuthInput?.getTextContent() ?: ""
            updateSubmitButtonState()}
        smsCodeInput?.setTimerClickListener(View.OnClickListener {
            // Sends a code only if the number validates, and it sends the stored phoneNumber copy
            // rather than reading the field again.
            if (phoneNumberInput?.validateInput() ?: false) {
                viewModel.sendSmsCode(phoneNumber)
            }
        })

        submitButton?.text = getString(if (isNextStep) R.string._next else R.string.confirm)

        // Submits the three copied strings, including an empty googleAuthCode when that field was
        // never focused.
        submitButton?.setOnClickListener(View.OnClickListener { viewModel.submitBind(phoneNumber, smsCode, googleAuthCode) })
        // Sets the initial enabled state from the current field contents before any focus change
        // has happened.
        updateSubmitButtonState()
        // Called last, so the observers run after the flag, views and timer wiring are set up.
        observeViewModel()
    }
}
