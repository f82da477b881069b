/*
 * An activity that binds a Google Authenticator secret to the account. The user enters their
 * password and an authenticator code, plus an SMS code when the user details report mobile
 * security. initView wires the fields so Next is enabled only when the required inputs are filled.
 * Tapping Next encrypts the password with the stored email and passes it to bind, along with the
 * secret that initListeners reads from the intent. bind and sendSms each show a blocking dialog
 * and use a flag to ignore repeat taps while their request is pending. A successful SMS send
 * starts a 60-second countdown that keeps the resend control disabled, and onDestroy cancels it.
 */
package com.binance.dev.activities.twofa.gauth.submit

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.Observer
import com.binance.aquarius.http.EncryptUtils
import com.binance.datacentral.DataCentral
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.listenForChange
import com.binance.dev.base.extensions.subscribeWithCallback
import com.binance.dev.base.storage.email
import com.binance.dev.base.util.timer.TickTimer
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.components.basic.edittext.TimerEditText
import com.components.basic.edittext.USWidgetEditText
import storage.prefs.SharedPreferenceManager

class SubmitGauthActivity : BaseAppActivity() {

    private lateinit var smsTimer: TimerEditText

    /**
     * True from the moment the bindGAuth subscription exists until its callback runs, so repeated
     * taps on Next start no second request.
     */
    private var binding: Boolean = false
    private var sendingSms: Boolean = false
    /**
     * Stops a second TickTimer from starting while one is counting; only onFinish clears it.
     */
    private var timerRunning: Boolean = false
    private var countDownTimer: TickTimer? = null

    private var simpleName: String = javaClass.simpleName
    private var layoutId: Int = R.layout.activity_submit_gauth
    private var toolbarEnabled: Boolean = true
    /**
     * Secret key taken from the "bundle_data" extra; it stays empty when the extra is absent, and
     * then tapping Next does nothing.
     */
    private var bundleData: String = ""

    override fun hasToolbar(): Boolean = toolbarEnabled

    override fun getLayoutId(): Int = layoutId

    override fun getPageName(): String = simpleName

    override fun initData() {
        super.initData()
        withViewModelAgent {
            it.getViewModel(UserDetailsLiveData::class.java)
                ?.observe2(this, Observer {
                    it?.run {
                        // This visibility is what decides whether enableSubmitButton demands an
                        // SMS code.
                        smsTimer.visibility = if (this.mobileSecurity) View.VISIBLE else View.GONE
                    }
                })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val screenTitle = resources.getString(R.string.google_authenticator)
        setTitle(screenTitle)
        smsTimer = findViewById(R.id.sms)
        val btnNext: View = findViewById(R.id.btnNext)
        val password: USWidgetEditText = findViewById(R.id.edtPassword)
        val googleAuth: USWidgetEditText = findViewById(R.id.edtGoogleAuth)

        // The SMS code is only required while the SMS field is visible
        fun enableSubmitButton() {
            // For example, with password and authenticator code filled and the SMS field GONE the
            // button is enabled, but with the field VISIBLE and empty it stays disabled.
            btnNext.isEnabled = (password.getTextContent().isNotEmpty()
                    && googleAuth.getTextContent().isNotEmpty()
                    && (smsTimer.visibility != View.VISIBLE || smsTimer.getTextContent().isNotEmpty()))

        }

        password.getEditText()?.run {
            this.transformationMethod = PasswordTransformationMethod.getInstance()
        }

        listenForChange(password.getEditText()) {
            enableSubmitButton()
        }
        listenForChange(googleAuth.getEditText()) {
            enableSubmitButton()
        }
        listenForChange(smsTimer.getEditText()) {
            enableSubmitButton()
        }
        smsTimer.setTimerClickListener(View.OnClickListener {
            sendSms()
        })
        btnNext.setOnClickListener(View.OnClickListener {
            val email = SharedPreferenceManager.getInstance().email
            val pass = password.getTextContent()
            val googleAuthCode = googleAuth.getTextContent()
            val smsCode = smsTimer.getTextContent()
            // The email and secret are also required here, while smsCode is sent as it is, even
            // when empty.
            if (email.isNotEmpty() && pass.isNotEmpty() && googleAuthCode.isNotEmpty() && bundleData.isNotEmpty()) {
                val secretKey = bundleData
                val encryptedPassword = EncryptUtils.encryptPassword(email, pass)
                bind(secretKey, encryptedPassword, googleAuthCode, smsCode)
            }
        })
        // Run once so the button reflects the fields before any text changes.
        enableSubmitButton()
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        intent?.run {
            bundleData = this.getStringExtra("bundle_data") ?: ""
        }
    }

    override fun onDestroy() {
        cancelCountdown()
        super.onDestroy()
    }

    /**
     * Sends the authenticator code, encrypted password, secret and SMS code to the security
     * repository and reacts to the result in the callback.
     */
    private fun bind(secretKey: String, password: String, verifyCode: String, smsVerifyCode: String) {
        if (binding) {
            return
        }
        (
                RepositoryCentral.securityRepo.bindGAuth(verifyCode, password, secretKey, smsVerifyCode)
        ).subscribeWithCallback { _, throwable: Throwable? ->
            binding = false
            dismissBlockingDialog()
            if (throwable == null) {
                val dataCentral = DataCentral.instance
                dataCentral.getDataCentral()
                val userInfo = dataCentral.getOrCreate(UserDetailsLiveData::class.java)
                userInfo?.getCurrentValue()?.run {
                    // Marks the cached user details as having the authenticator bound and
                    // republishes them, so observers see the change without a new fetch.
                    this.gauth = true
                    userInfo.publish(this)
                }
                sendBroadcastAction("bc_bind_google_auth")
                onRefresh()
            } else {
                showErrorDialog(throwable)
            }
        }?.run {
            // The flag and dialog are set only when a subscription was actually returned, and the
            // callback later clears both.
            disposables?.add(this)
            binding = true
            showBlockingDialog()
        }
    }

    private fun sendSms() {
        if (sendingSms) {
            return
        }
        (
                RepositoryCentral.userRepo.sendMobileVerifyCode()
        ).subscribeWithCallback { _, throwable: Throwable? ->
            sendingSms = false
            dismissBlockingDialog()
            if (throwable == null) {
                // Counts down 60000 ms in 1000 ms ticks.
                startCountdown(TIME_OUT_COUNT_DOWN, 1000)
            } else {
                showErrorDialog(throwable)
            }
        }?.run {
            disposables?.add(this)
            sendingSms = true
            showBlockingDialog()
        }
    }

    private fun startCountdown(millis: Long, interval: Long) {
        if (timerRunning) {
            return
        }
        timerRunning = true
        countDownTimer = TickTimer(millis, interval)
        countDownTimer?.run {
            this.setListener(object : TickTimer.TickListener {
                override fun onFinish() {
                    // Clearing the flag here allows a later successful send to start a new
                    // countdown.
                    timerRunning = false
                    smsTimer.setTimerText(resources.getString(R.string.send_sms))
                    smsTimer.setTimerEnabled(true)
                }

                override fun onTick(millisUntilFinished: Long) {
                    // For example, 59000 ms remaining shows as "59s".
                    smsTimer.setTimerText((millisUntilFinished / 1000).toString() + ("s"))
                    smsTimer.setTimerEnabled(false)
                }
            })
        }
        countDownTimer?.start()
    }

    private fun cancelCountdown() {
        // Only cancels; timerRunning is not reset because this is used just as the activity is
        // destroyed.
        if (timerRunning && countDownTimer != null) {
            countDownTimer?.cancel()
        }
    }

    companion object {
        /**
         * Length of the SMS resend countdown in milliseconds, which is 60 seconds.
         */
        const val TIME_OUT_COUNT_DOWN: Long = 60000
    }
}
