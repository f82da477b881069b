/*
 * Runs the second-factor step of a login. It reads the auth type, email, token and a LoginCache
 * from the launching Intent, then fills R.id.container with a verification fragment for the
 * "GOOGLE" or "SMS" method. When authType is 0, a radio group switches between the two methods.
 * The fragment reports the entered code as an AuthRequestEvent on the EventBus, and this activity
 * forwards it to VerifyViewModel.submitVerifyCode along with the cached credentials. The view
 * model's result LiveData then decides whether the activity finishes with RESULT_OK. initListeners
 * depends on the views that initView binds.
 */
package com.binance.dev.activities.twofa.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.binance.dev.R
import com.binance.dev.activities.login.LoginCache
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.login.twofa.Login2FAResultBean
import com.binance.launcher.api.LauncherApi
import lib.event.bus.core.EventBus
import module.core.service.api.ServiceLocator
import common.bus.event.auth.AuthRequestEvent
import common.ui.widget.radio.RadioGroupHelper

class LoginTwoFaActivity : BaseViewModelActivity<VerifyViewModel>() {
    override fun getViewModelClass(): Class<VerifyViewModel>
        = VerifyViewModel::class.java
    override fun getPageName(): String = TAG
    /**
     * Toolbar visibility follows mFullHeight, which starts false and is not reassigned in this
     * class.
     */
    override fun hasToolbar(): Boolean = mFullHeight
    override fun getLayoutId(): Int = R.layout.activity_login_2fa
    override fun getNavigationBarColor(): Int = getStatusBarColor()
    override fun getStatusBarColor(): Int = R.color.grey_1000

    private var TAG = LoginTwoFaActivity::class.java.simpleName
    private var mFullHeight = false

    private lateinit var tvTitle: TextView
    private lateinit var radioGroup: RadioGroup

    /**
     * Holds -1 until initListeners reads the extra. The when below maps 0 to both methods with a
     * radio group, 1 to "GOOGLE" only and 2 to "SMS" only.
     */
    private var authType = -1
    private var email = ""
    private var token = ""
    /**
     * Starts as an empty instance and is replaced from the Intent. doLogin takes every credential
     * except the auth type and code from here, not from the email and token fields.
     */
    private var loginCache: LoginCache = LoginCache()

    /**
     * The extra keys written here must match the ones initListeners reads back. LoginCache travels
     * as a Parcelable, matching getParcelableExtra. The caller receives the outcome for
     * requestCode through the activity result.
     */
    companion object Launcher {
        fun start(
                activity: Activity,
                requestCode: Int,
                authType: Int,
                email: String,
                token: String,
                loginCache: LoginCache
        ) {
            val intent = Intent(activity, LoginTwoFaActivity::class.java)
            intent.putExtra("bundle_auth_type", authType)
            intent.putExtra("bundle_email", email)
            intent.putExtra("bundle_token", token)
            intent.putExtra("EXTRA_LOGIN_CACHE", loginCache)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle = findViewById(R.id.tv_title)
        radioGroup = findViewById(R.id.radio_group)
        // Back finishes without calling setResult, so the caller gets the Activity default,
        // RESULT_CANCELED with no data. The click subscription is added to disposables.
        ViewClickUtil.subscribeClick(findViewById<View>(R.id.iv_back), disposables) { finish() }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // If an extra is missing, authType becomes -1, the strings become empty and a fresh
        // LoginCache is used.
        intent?.apply {
            authType = getIntExtra("bundle_auth_type", -1)
            email = getStringExtra("bundle_email") ?: ""
            token = getStringExtra("bundle_token") ?: ""
            loginCache = getParcelableExtra<LoginCache>("EXTRA_LOGIN_CACHE") ?: LoginCache()
        }
        when (authType) {
            0 -> {
                radioGroup.isVisible = true
                // The first item starts checked and maps to showGoogleFragment, the second to
                // showSmsFragment. showGoogleFragment is also called directly below, so the
                // container is filled to match the pre-checked item.
                RadioGroupHelper(LayoutInflater.from(this), radioGroup)
                        .setItems(
                                listOf(
                                        RadioGroupHelper.RadioItem(
                                                getString(R.string.login_2fa_title_gu),
                                                true
                                        ) { showGoogleFragment() },
                                        RadioGroupHelper.RadioItem(
                                                getString(R.string.login_2fa_title_sms),
                                                false,
                                        ) { showSmsFragment() }
                                )
                        )

                showGoogleFragment()
            }
            1 -> {
                tvTitle.isVisible = true
                tvTitle.text = getString(R.string.login_2fa_title)
                showGoogleFragment()
            }

            2 -> {
                tvTitle.isVisible = true
                tvTitle.text = getString(R.string.login_2fa_title)
                showSmsFragment()
            }
        }

        // The observer is bound to this activity's lifecycle. Every emitted result goes to
        // onTwo2FALoginResult.
        viewModel.resultLiveData.observe(this, Observer(::onTwo2FALoginResult))

        // The channel is keyed by AuthRequestEvent's class name. Each event the fragment posts
        // triggers one submitVerifyCode call, with the event's own authType string and code.
        EventBus
                .instance.channel(AuthRequestEvent::class.java.name, AuthRequestEvent::class.java)
                .observe(
                        this,
                        Observer { event ->
                            doLogin(event.authType, event.code)
                        }
                )
    }

    /**
     * The email is trimmed before submission. The password, token, gauth, mobileSecurity and
     * deviceInfo are passed unchanged from loginCache.
     */
    private fun doLogin(type: String, code: String) {
        viewModel.submitVerifyCode(
                email = loginCache.email.trim(),
                password = loginCache.password,
                authType = type,
                token = loginCache.token,
                verifyCode = code,
                gauth = loginCache.gauth,
                mobileSecurity = loginCache.mobileSecurity,
                deviceInfo = loginCache.deviceInfo
        )
    }

    private fun showGoogleFragment() {
        // Both methods use the same fragment class from LauncherApi and differ only in their
        // arguments. replace discards whichever fragment was in the container, so switching radio
        // items starts a new instance.
        val verifyFragment = ServiceLocator.getService(LauncherApi::class.java).getTwoFaFragmentClass()
        supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.container,
                        verifyFragment,
                        Bundle().apply {
                            putString("bundle_auth_type", "GOOGLE")
                            putBoolean("bundle_full_height", true)
                        }
                )
                .commitAllowingStateLoss()
    }

    private fun showSmsFragment() {
        val verifyFragment = ServiceLocator.getService(LauncherApi::class.java).getTwoFaFragmentClass()
        supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.container,
                        verifyFragment,
                        Bundle().apply {
                            // Only the SMS fragment receives the email and token from the Intent.
                            putString("bundle_auth_type", "SMS")
                            putString("bundle_email", email)
                            putString("bundle_token", token)
                            putBoolean("bundle_full_height", true)
                        }
                )
                .commitAllowingStateLoss()
    }

    /**
     * On success, or on error code "200002040", the activity finishes with RESULT_OK and identical
     * extras. The caller tells the two apart by the boolean TWO_FA_LOGIN_RESULT, which is true or
     * false respectively. Any other result keeps the page open and sets no result.
     */
    private fun onTwo2FALoginResult(result: Login2FAResultBean) {
        when {
            result.success -> { // 验证成功
                val intent = Intent().apply {
                    putExtra("TWO_FA_LOGIN_RESULT", result.success)
                    putExtra("TWO_FA_LOGIN_RESULT_ERROR_CODE", result.errorCode)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            result.errorCode == "200002040" -> { // 该错误码同样结束页面并返回结果
                val intent = Intent().apply {
                    putExtra("TWO_FA_LOGIN_RESULT", result.success)
                    putExtra("TWO_FA_LOGIN_RESULT_ERROR_CODE", result.errorCode)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
