/*
 * Runs a six-digit email code check for one of three flows (login, register or password reset),
 * picked by the "bundle_type" intent extra. Digits come from a custom keyboard or from a pasted
 * six-digit clipboard code. They are shown in a split text view, and its listener sends each new
 * complete code to the view model. A resend control is locked by a 60-second countdown. LiveData
 * observers on the view model start that countdown, show errors, finish the screen or open the
 * next one.
 */
package com.binance.dev.activities.emailactivation

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.activities.pwdreset.ResetPasswordActivity
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.util.os.DeviceInfoUtil
import com.binance.dev.base.util.timer.TickTimer
import com.binance.dev.base.widgets.digitinput.DigitInputListener
import com.binance.dev.base.widgets.digitinput.SplitEditTextView
import com.binance.dev.kyc.api.KycApiService
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.keyboard.DigitalKeyboard
import module.core.service.api.ServiceLocator
import java.util.regex.Pattern

class EmailVerifyActivity : BaseViewModelActivity<EmailActivationViewModel>() {

    // 1 = login, 2 = register, 3 = password reset
    private var verifyType = 0

    /**
     * Set when onStart sends the register code by itself; the next errorMessage emission is then
     * swallowed: it only starts the countdown, with no dialog.
     */
    private var autoVerifying = false

    /**
     * onStart runs again after each return to the foreground, so this keeps the automatic register
     * send to once per activity instance.
     */
    private var autoCodeSent = false

    private var inputOverView: View? = null

    private var pasteImageView: ImageView? = null

    private var keyboard: DigitalKeyboard? = null

    private var inputEditText: SplitEditTextView? = null

    private var countDownView: TextView? = null

    private var errorView: TextView? = null

    /**
     * Guards startCountDown so that only one TickTimer runs; resetCountDown clears it.
     */
    private var countingDown = false

    private var countDownTimer: TickTimer? = null

    override fun hasToolbar() = showToolbar

    override fun getLayoutId() = layoutId

    override fun getNavigationBarColor() = statusColor

    override fun getStatusBarColor() = defaultColor

    override fun getPageName() = tag

    override fun getViewModelClass() = EmailActivationViewModel::class.java

    /**
     * Last text reported by the split view. It stops the same six digits from being submitted
     * twice and is the code passed on to password reset.
     */
    private var lastInput = ""

    /**
     * Raw keyboard string, which may hold '.' characters that are stripped before display.
     */
    private var pendingCode = ""

    private var email = ""

    private fun inputToKeyboard(content: String?) {
        keyboard?.setInputText(content.orEmpty())
    }

    private fun clearClipboard() {
        DeviceInfoUtil.copyToClipboard(this, null, null)
    }

    /**
     * Reads the first clipboard item, trimmed, and accepts it only if it is exactly six digits. "
     * 123456 " passes as "123456", but "12345a" or an empty clipboard returns false without
     * calling getContent.
     */
    private fun pasteFromClipboard(getContent: ((code: String?) -> Unit)?): Boolean {
        var success = false

        val clipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.primaryClip?.getItemAt(0)?.text?.toString()?.trim()
            ?.let { tmpCode ->
                if (isDigitsOnly(tmpCode) && tmpCode.length == 6) {
                    if (pasteImageView?.visibility == View.GONE) {
                        pasteImageView?.visibility = View.VISIBLE
                    }
                    getContent?.invoke(tmpCode)
                    success = true
                }
            }

        return success
    }

    private fun isDigitsOnly(str: String): Boolean {
        // "[0-9]*" also matches the empty string, so the caller's length check is what rules out
        // empty input.
        return Pattern.compile("[0-9]*").matcher(str).matches()
    }

    private fun navigateToResetPassword(email: String?, code: String?) {
        val intent = Intent(this, ResetPasswordActivity::class.java)
        intent.putExtra("bundle_email", email)
        intent.putExtra("bundle_verify_code", code)
        ActivityUtils.startIntent(this, intent)
        // Finishing removes this screen, so back from the reset screen does not return here.
        finish()
    }

    private fun showError(errorMsg: String?) {
        // A null message clears the error text.
        errorView?.text = errorMsg?.trim() ?: ""
    }

    fun clearError() {
        errorView?.text = ""
    }

    /**
     * Does nothing while a countdown runs; otherwise it greys out and disables the resend view for
     * 60 s, ticking each second.
     */
    private fun startCountDown() {
        if (countingDown == true) return
        countDownView?.isClickable = false
        countDownView?.setTextColor(
            AppInfo.instance.getColor(
                R.color.grey_400
            )
        )
        countingDown = true
        countDownTimer = TickTimer(60 * 1000, 1000).apply {
            setListener(object : TickTimer.TickListener {
                @SuppressLint("StringFormatInvalid")
                override fun onTick(count: Long) {
                    // Divides count by 1000 to get whole seconds, e.g. 59000 shows as 59.
                    val second = count / 1000
                    countDownView?.text = resources.getString(
                        R.string.email_resend_count_down,
                        second.toInt()
                    )
                }

                override fun onFinish() {
                    resetCountDown()
                }
            })
            start()
        }
    }
    /**
     * Restores the clickable, white "resend" state; it does not cancel the timer, which onDestroy
     * handles.
     */
    fun resetCountDown(){
        countDownView?.isClickable = true
        countingDown = false
        countDownView?.setTextColor(
            AppInfo.instance.getColor(
                R.color.white
            )
        )
        countDownView?.text = AppInfo.instance.getString2(R.string.email_resend)
    }
    override fun initView(savedInstanceState: Bundle?) {
        var titleRaw = resources.getString(R.string.verify_your_email)

        setTitle(titleRaw)

        inputOverView = findViewById<View>(R.id.inputOverView)
        pasteImageView = findViewById<ImageView>(R.id.imgPasteView)
        keyboard = findViewById<DigitalKeyboard>(R.id.keyBoard)

        inputEditText = findViewById<SplitEditTextView>(R.id.inputEditText)
        countDownView = findViewById<TextView>(R.id.tvCountDown)
        errorView = findViewById<TextView>(R.id.tvErrorMsg)

        // When the paste icon is hidden, tapping the overlay only checks the clipboard; a valid
        // code reveals the icon but does not fill the input.
        ViewClickUtil.subscribeClick(inputOverView, disposables, {
            if (pasteImageView?.visibility == View.GONE) {
                if (pasteFromClipboard(null) == true) {
                    pasteImageView?.visibility = View.VISIBLE
                }
            }
        })
        // The paste icon fills the keyboard with the clipboard code and then clears the clipboard,
        // so the same code is not offered again.
        ViewClickUtil.subscribeClick(pasteImageView, disposables, {
            pasteFromClipboard { tmpCode ->
                tmpCode?.let { code ->
                    inputToKeyboard(code)
                    clearClipboard()
                }
            }
        })
        // Keeps the keyboard's raw string and shows it without dots in the split view, which then
        // fires the input listener below.
        keyboard?.keyBoardItemClickListener = (object : DigitalKeyboard.OnKeyClickListener {
            override fun onKeyClick(editString: String) {
                pendingCode = editString
                inputEditText?.setText(pendingCode.replace(".", ""))
            }
        })
        inputEditText?.setOnInputListener(object : DigitInputListener() {
            override fun input(s: String?) {
                // Submits only a complete code that differs from the last one seen, so redrawing
                // the same six digits does not send a second request.
                if ((s ?: "").length == 6 && (s ?: "") != lastInput) {
                    clearError()
                    when (verifyType) {
                        1 -> {
                            viewModel.loginByEmailCode(email.trim(), (s ?: "").trim())
                        }
                        2 -> {
                            viewModel.submitEmailCode(email.trim(), (s ?: "").trim())
                        }
                        3 -> {
                            viewModel.verifyEmailCode(email.trim(), (s ?: "").trim())
                        }
                    }
                }
                // Once six digits are in, the paste icon is hidden.
                if ((s ?: "").length == 6) {
                    pasteImageView?.visibility = View.GONE
                }
                lastInput = s ?: ""
                // When the keyboard string has grown past six characters, it is set back to the
                // displayed text, so later key presses start from the visible digits.
                if (pendingCode.length > 6) {
                    pendingCode = lastInput
                    inputToKeyboard(pendingCode)
                }
            }
        })
        ViewClickUtil.subscribeClick(countDownView, disposables, {
            // Login and register ask for a new code; the reset flow calls checkEmail instead. The
            // countdown starts at once, and the success observers' calls are ignored while it
            // runs.
            when (verifyType) {
                1, 2 -> {
                    viewModel.sendCode(email)
                }
                3 -> {
                    viewModel.checkEmail(email)
                }
            }
            startCountDown()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countingDown) {
            // The timer is cancelled only while it is counting, so its callbacks do not reach a
            // destroyed activity.
            countDownTimer?.cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // On every start, after 500 ms, a simulated overlay tap checks the clipboard for a code.
        inputOverView?.postDelayed({
            inputOverView?.performClick()
        }, 500)

        // Login and reset start the countdown straight away. Register sends its code once, marking
        // the request as automatic for the errorMessage observer.
        when (verifyType) {
            1, 3 -> {
                startCountDown()
            }
            2 -> {
                if (autoCodeSent) return
                autoCodeSent = true
                autoVerifying = true
                viewModel.sendCode(email)
            }
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        email = intent?.getStringExtra("bundle_email") ?: ""
        val pwd = intent?.getStringExtra("bundle_password")
        // Reads the same "bundle_type" key, default 0, that decides every flow branch in this
        // class.
        verifyType = intent.getIntExtra("bundle_type", 0)

        // Both success signals only start the countdown; a duplicate start is ignored by
        // countingDown.
        viewModel.sendSuccess.observe(this) { success ->
            if (success == true) {
                startCountDown()
            }
        }
        viewModel.checkSuccess.observe(this) { success ->
            if (success == true) {
                startCountDown()
            }
        }
        viewModel.errorMessage.observe(this) { errorMsg ->
            if (autoVerifying == true) {
                autoVerifying = false
                startCountDown()
            } else {
                // A null or empty message shows no dialog.
                if ((errorMsg?.isNotEmpty() ?: false)) {
                    BncCommonDialog(
                        content = errorMsg,
                        leftButtonText = AppInfo.instance.getString2(R.string.ok)
                    ).show(supportFragmentManager, "resendErrorMsgDialog")
                }
            }
        }
        viewModel.verifySuccess.observe(this) { success ->
            if (success == true) {
                // Register broadcasts "bc_email_activation" and closes; reset opens the
                // new-password screen with the submitted code. Login success arrives through
                // loginSuccess instead.
                when (verifyType) {
                    2 -> {
                        sendBroadcastAction("bc_email_activation")
                        finish()
                    }
                    3 -> {
                        navigateToResetPassword(email.trim(), lastInput.trim())
                    }
                }
            }
        }
        viewModel.loginSuccess.observe(this) { success ->
            if (success == true) {
                // Opens the intent from the KYC service; this activity is not finished here.
                ActivityUtils.startIntent(
                    this,
                    ServiceLocator.getService(KycApiService::class.java).getKycAdvanceIntent(this)
                )
            }
        }
        // Network errors appear as inline text under the input, not as a dialog.
        viewModel.networkErrorMessage.observe(this) { errorMsg ->
            if (errorMsg.isNotEmpty()) {
                showError(errorMsg)
            }
        }
    }

    private var showToolbar = true
    private var layoutId = R.layout.activity_email_auth
    private var tag = javaClass.simpleName
    private val defaultColor = R.color.grey_1000
    /**
     * The navigation bar uses the same colour as the status bar.
     */
    private val statusColor = defaultColor
}
