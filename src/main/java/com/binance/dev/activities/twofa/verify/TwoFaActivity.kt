/*
 * Collects a second-factor code on one screen that has a "GOOGLE" input section and an "SMS" input
 * section. It returns the chosen type and the trimmed code to the caller through setResult and
 * does no verification itself. The authType extra selects which section is visible, and 0 adds a
 * tab bar to switch between them. Text watchers copy each input into googleCode or smsCode, and
 * the submit buttons read those fields. Sending an SMS is handed to the presenter, and the
 * TwoFaVerifyView overrides update the send button and show a toast.
 */
package com.binance.dev.activities.twofa.verify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.common.SimpleTextWatcher
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.hydrogen.widgets.tabbar.SimpleTabbar

class TwoFaActivity : BaseAppActivity(), TwoFaVerifyView {

    private var TAG = TwoFaActivity::class.java.simpleName
    private var googleAuthLayout: LinearLayout? = null
    private var smsAuthLayout: LinearLayout? = null
    private var googleCodeInput: EditText? = null
    private var smsCodeInput: EditText? = null
    private var sendSmsButton: TextView? = null
    /**
     * Stays null until initListeners creates it, so the presenter?. calls before then do nothing.
     */
    var presenter: TwoFaVerifyPresenter? = null
    private var tabBar: SimpleTabbar? = null
    /**
     * These mirror the input text on every change. The submit handlers read them instead of
     * querying the EditTexts.
     */
    private var googleCode: String = ""
    private var smsCode: String = ""
    /**
     * Remains -1 if the extra is missing, and showAuthType then hides every section.
     */
    private var authType: Int = -1
    private var email: String = ""
    private var token: String = ""

    override fun getPageName(): String = TAG

    override fun hasToolbar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_two_fa

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(resources.getString(R.string._2fa))
        resetToolbarBackground()
        tabBar = findViewById(R.id.tabBar)
        googleAuthLayout = findViewById(R.id.googleAuth)
        smsAuthLayout = findViewById(R.id.smsAuth)
        googleCodeInput = findViewById(R.id.edtGoogleAuth)
        smsCodeInput = findViewById(R.id.edtSmsAuth)
        sendSmsButton = findViewById(R.id.sendSms)
        tabBar?.setTextSelectedColor(AppInfo.getColor(R.color.colorAccent))
        tabBar?.setTextUnselectedColor(
                AppInfo.getColor(R.color.primary_text_color))
        // The tab ids 0 and 1 match the positions handled by the click listener.
        tabBar?.addTab(0, resources.getString(R.string.google_auth_tip), "")
        tabBar?.addTab(1, resources.getString(R.string.sms_auth), "")
        tabBar?.setOnTabClickListener { position, _ ->
            when (position) {
                0 -> {
                    googleAuthLayout?.visibility = View.VISIBLE
                    smsAuthLayout?.visibility = View.GONE
                    // The keyboard request is delayed through showKeyboard each time the tab
                    // changes.
                    googleCodeInput?.let { showKeyboard(it) }
                }
                1 -> {
                    googleAuthLayout?.visibility = View.GONE
                    smsAuthLayout?.visibility = View.VISIBLE
                    smsCodeInput?.let { showKeyboard(it) }
                }
            }
        }

        googleCodeInput?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChangedInternal(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                googleCode = s?.toString() ?: ""
            }
        })

        smsCodeInput?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChangedInternal(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                smsCode = s?.toString() ?: ""
            }
        })

        // A logged-in session sends with LoginStateHelper's userId and token. Otherwise the email
        // and token extras from the Intent are used.
        sendSmsButton?.setOnClickListener {
            val loginState = LoginStateHelper.getLoginState()
            if (loginState.isLogin) {
                presenter?.sendSmsCode(loginState.userId, loginState.token)
            } else {
                presenter?.sendSmsCodeWithToken(email, token)
            }
        }

        findViewById<View>(R.id.submitGoogleAuth).setOnClickListener {
            // Blank or whitespace-only input is silently ignored. For example, "  123 " is
            // returned as "123".
            if (googleCode.trim().isNotBlank()) {
                returnResult("GOOGLE", googleCode.trim())
            }
        }

        findViewById<View>(R.id.submitSmsAuth).setOnClickListener {
            if (smsCode.trim().isNotBlank()) {
                returnResult("SMS", smsCode.trim())
            }
        }

        // The SMS section starts hidden, and showAuthType later sets the final visibility from
        // authType.
        smsAuthLayout?.visibility = View.GONE
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // The presenter is created before the extras are read and before showAuthType, which may
        // show the keyboard on a section.
        presenter = VerifyPresenter(this)
        intent?.apply {
            authType = getIntExtra("bundle_auth_type", -1)
            email = getStringExtra("bundle_email") ?: ""
            token = getStringExtra("bundle_token") ?: ""
        }
        showAuthType(authType)
    }

    override fun onDestroy() {
        // The countdown is cancelled before the activity is destroyed, so no further button
        // updates are driven from it.
        presenter?.cancelCountdown()
        super.onDestroy()
    }

    /**
     * Case 0 shows the tab bar with position 0 selected and the "GOOGLE" section visible. Any
     * value outside 0 to 2 hides the tab bar and both sections.
     */
    fun showAuthType(authType: Int) {
        when (authType) {
            1 -> {
                tabBar?.isVisible = false
                googleAuthLayout?.isVisible = true
                smsAuthLayout?.isVisible = false
                googleCodeInput?.let { showKeyboard(it) }
            }
            2 -> {
                tabBar?.isVisible = false
                googleAuthLayout?.isVisible = false
                smsAuthLayout?.isVisible = true
                smsCodeInput?.let { showKeyboard(it) }
            }
            0 -> {
                tabBar?.isVisible = true
                tabBar?.setCurrentSelectedPosition(0)
                googleAuthLayout?.isVisible = true
                smsAuthLayout?.isVisible = false
                googleCodeInput?.let { showKeyboard(it) }
            }
            else -> {
                tabBar?.isVisible = false
                googleAuthLayout?.isVisible = false
                smsAuthLayout?.isVisible = false
            }
        }
    }

    /**
     * As a non-inner nested class, it holds only the EditText, not the activity instance. Any
     * exception is swallowed, leaving focus and the keyboard as they were. Flag 0 passes no
     * showSoftInput flags.
     */
    private class ShowKeyboardRunnable(private val editText: EditText) : Runnable {
        override fun run() {
            try {
                editText.requestFocus()
                editText.context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let {
                    if (it is InputMethodManager) {
                        it.showSoftInput(editText, 0)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun showSendSuccess() {
        showToast(resources.getString(R.string.success))
    }

    override fun onCountdownFinished() {
        sendSmsButton?.isClickable = true
        sendSmsButton?.text = resources.getString(R.string.send_sms)
    }

    /**
     * The button cannot be clicked while the countdown runs. time is truncated to Int for the
     * format, so 59L is shown as 59.
     */
    override fun showCountdown(time: Long) {
        sendSmsButton?.isClickable = false
        sendSmsButton?.text = resources.getString(R.string.format_timer_s, time.toInt())
    }

    /**
     * The extras are result_type ("GOOGLE" or "SMS") and result_code. Checking the code is left to
     * the caller.
     */
    private fun returnResult(type: String, code: String) {
        val intent = Intent().apply {
            putExtra("result_type", type)
            putExtra("result_code", code)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Posts the focus and keyboard request to the view's queue 500 ms after the visibility change.
     */
    private fun showKeyboard(edtView: EditText) {
        edtView.postDelayed(
                ShowKeyboardRunnable(edtView),
                500
        )
    }
}
