/*
 * Shows a six-digit two-factor code entry screen: a header, a split digit field fed by a custom
 * digital keyboard, an error line and a resend countdown. Clipboard checks reveal a paste button
 * only when the clipboard holds exactly six digits. Pasting types that code into the keyboard and
 * then clears the clipboard. Keyboard presses flow into the split field, whose input listener
 * reports complete codes to the caller. The caller starts the countdown and can cancel and restore
 * it; when the countdown ends, the resend text becomes clickable again.
 */
package com.binance.dev.base.widgets

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.binance.dev.base.R
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.util.os.DeviceInfoUtil
import com.binance.dev.base.util.timer.TickTimer
import com.binance.dev.base.widgets.digitinput.DigitInputListener
import com.binance.dev.base.widgets.digitinput.SplitEditTextView
import com.components.basic.keyboard.DigitalKeyboard
import java.util.regex.Pattern

class TwoFAAuthView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val inputOverlay: View?
    private val pasteView: ImageView?
    private val keyboard: DigitalKeyboard?
    private val inputView: SplitEditTextView?
    private val authIcon: ImageView?
    private val tipText: TextView?
    private val titleText: TextView?
    private val errorText: TextView?
    private val countDownText: TextView?
    private var countingDown = false
    private var countDownTimer: TickTimer? = null
    /**
     * This is the last string the digit field reported. A six-digit code fires onCodeInput only
     * when it differs from this value, so a repeated report of the same full code is ignored.
     */
    private var currentInput = ""
    /**
     * Holds the raw keyboard string from the last key press. When it grows past six characters,
     * the input listener resets it to the field's content.
     */
    private var previousInput = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.view_2fa_auth, this, true).also {
            inputOverlay = findViewById(R.id.inputOverView)
            pasteView = findViewById(R.id.imgPasteView)
            keyboard = findViewById(R.id.keyBoard)
            inputView = findViewById(R.id.inputEditText)
            authIcon = findViewById(R.id.imgAuth)
            tipText = findViewById(R.id.tvAuthTip)
            titleText = findViewById(R.id.tvAuthTitle)
            errorText = findViewById(R.id.tvErrorMsg)
            countDownText = findViewById(R.id.tvCountDown)

            // Tapping the overlay above the field only checks the clipboard, showing the paste
            // button if it holds a code; nothing is pasted.
            inputOverlay?.let {
                ViewClickUtil.subscribeClick(
                    it,
                    action = { pasteClipboardCode() }
                )
            }

            pasteView?.let {
                // The lambda receives a value only when the clipboard holds a six-digit code. That
                // code is then typed into the keyboard before clearClipboard is called.
                ViewClickUtil.subscribeClick(it, action = {
                    pasteClipboardCode {
                        it?.let {
                            typeToKeyboard(it)
                            clearClipboard()
                        }
                    }
                })
            }

            keyboard?.keyBoardItemClickListener = object :
                DigitalKeyboard.OnKeyClickListener {
                override fun onKeyClick(editString: String) {
                    previousInput = editString
                    // Dots are stripped before display, so "12.34" becomes "1234".
                    inputView?.setText(editString.replace(".", ""))
                }
            }

            // A tap elsewhere on the view hides a visible paste button.
            ViewClickUtil.subscribeClick(this, action = {
                pasteView?.let { if (it.visibility == View.VISIBLE) pasteView.visibility = View.GONE }
            })
        }
    }

    private fun typeToKeyboard(content: String) {
        // insert content to keyboard
        keyboard?.setInputText(content)
    }

    private fun clearClipboard() {
        DeviceInfoUtil.copyToClipboard(context, null, null)
    }

    fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    /**
     * Restarts a countdown that was running when the view was stopped (cancelCountDown), so the
     * resend text ticks again and re-enables itself at the end.
     */
    fun restoreCountDown() {
        if (countingDown) {
            countDownTimer?.cancel()
            countDownTimer?.start()
        }
    }

    fun clearError() {
        errorText?.text = ""
    }

    fun setHeaderContent(iconResID: Int, tip: String, subTitle: String) {
        authIcon?.setImageResource(iconResID)
        tipText?.text = tip
        titleText?.text = subTitle
    }

    fun setPasteIcon(pasteResID: Int) {
        pasteView?.setImageResource(pasteResID)
    }

    /**
     * Returns true and passes the code to getContent only when the trimmed first clip item is
     * exactly six digits, for example " 123456 ". The paste button is hidden first and shown again
     * only in that case.
     */
    fun pasteClipboardCode(getContent: ((String?) -> Unit)? = null): Boolean {
        var result = false

        context.getSystemService(Context.CLIPBOARD_SERVICE).apply {
            var clipData: ClipData? = null
            if (this is ClipboardManager) {
                pasteView?.visibility = View.GONE
                // Reading the clip can throw; a failure leaves clipData null and result false.
                try {
                    clipData = this.primaryClip
                } catch (ignored: Throwable) {
                }
                clipData?.run {
                    val text = this.getItemAt(0)?.text?.toString()?.trim()
                    text?.apply {
                        if (isAllDigits(this) && this.length == 6) {
                            // found code, check condition to display paste icon
                            pasteView?.visibility = View.VISIBLE
                            result = true
                            getContent?.invoke(this)
                        }
                    }
                }
            }
        }

        return result
    }

    private fun isAllDigits(str: String?): Boolean {
        if (str != null) {
            // The pattern also matches an empty string, so the caller checks the length
            // separately.
            val pattern = Pattern.compile("[0-9]*")
            val isNum = pattern.matcher(str)
            return isNum.matches()
        }
        return false
    }

    /**
     * Registers the click action with the given request and then clicks at once, so the first send
     * happens immediately and later taps go through the same disable-then-send path.
     */
    fun performResend(sendRequest: (() -> Unit)?) {
        countDownText?.let {
            ViewClickUtil.subscribeClick(it,
                action = { disableResendAndRun(sendRequest) }
            )
        }
        countDownText?.performClick()
    }

    fun setOnCodeInputListener(onCodeInput: ((String) -> Unit)?) {
        inputView?.setOnInputListener(object : DigitInputListener() {
            override fun input(s: String?) {
                if ((s ?: "").length == 6
                    && (s ?: "") != currentInput
                ) {
                    onCodeInput?.invoke(s ?: "")
                }
                if ((s ?: "").length == 6) {
                    // input is valid, hide paste view
                    pasteView?.visibility = View.GONE
                }
                currentInput = s ?: ""

                // When the keyboard buffer has run past six characters, it is reset to the field's
                // current content and pushed back into the keyboard, which keeps the two in step.
                if (previousInput.length > 6) {
                    previousInput = currentInput
                    typeToKeyboard(previousInput)
                }
            }
        })
    }

    fun resetCountDownUi() {
        countDownText?.isClickable = true
        // Clearing countingDown lets the next startCountDown create a new timer.
        countingDown = false
        countDownText?.setTextColor(AppInfo.getColor(R.color.white))
        countDownText?.text =
            AppInfo.getString2(R.string.format_timer_resend)
    }

    fun setErrorMessage(errorMsg: String?) {
        errorText?.text = errorMsg?.trim() ?: ""
    }

    fun startCountDown(millisFuture: Long, countDownInterval: Long) {
        // A call while a countdown runs is ignored, so a restart needs resetCountDownUi first,
        // which onFinish calls.
        if (countingDown) return
        countingDown = true
        countDownTimer = TickTimer(millisFuture, countDownInterval)
        countDownTimer?.let {
            it.setListener(object : TickTimer.TickListener {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division floors, so 59,900 ms left shows 59.
                    val seconds = millisUntilFinished / 1000
                    countDownText?.text =
                        resources.getString(R.string.format_timer_count_down, seconds.toInt())
                }

                override fun onFinish() {
                    resetCountDownUi()
                }
            })
        }
        countDownTimer?.start()
    }

    private fun disableResendAndRun(sendRequest: (() -> Unit)?) {
        // Turning off clicking first stops touch taps from resending until resetCountDownUi turns
        // it back on, and the grey color marks the text as inactive.
        countDownText?.isClickable = false
        countDownText?.setTextColor(AppInfo.getColor(R.color.grey_400))
        sendRequest?.invoke()
    }
}
