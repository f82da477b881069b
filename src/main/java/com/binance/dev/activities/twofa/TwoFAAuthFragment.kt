/*
 * Shows a two-factor code entry screen and hands each entered code to the event bus instead of
 * checking it here. initData reads the auth type, phone, email and token from the arguments. The
 * GOOGLE type only sets a header; any other type sets an SMS header and wires the resend button to
 * the view model. Codes go out as AuthRequestEvent tagged with the current authType, and
 * AuthResultEvent messages come back to be shown inline or as a toast. The resend countdown starts
 * after a successful send, is restored in onStart once the view is laid out, and is cancelled in
 * onDestroyView.
 */
package com.binance.dev.activities.twofa

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import com.binance.dev.R
import com.binance.dev.activities.twofa.verify.VerifyViewModel
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.widgets.TwoFAAuthView
import lib.event.bus.core.EventBus
import common.bus.event.auth.AuthRequestEvent
import common.bus.event.auth.AuthResultEvent

class TwoFAAuthFragment : BaseViewModelFragment<VerifyViewModel>() {

    private var authView: TwoFAAuthView? = null
    /**
     * Kept when no arguments are given; initData treats every value other than GOOGLE as SMS.
     */
    private var authType = "GOOGLE"
    private var phoneNum = ""
    /**
     * Email and token are only used by the logged-out resend path in initSMSData.
     */
    private var email = ""
    private var token = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_2_fa_auth
    }

    override fun getViewModelClass(): Class<VerifyViewModel> {
        return VerifyViewModel::class.java
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        authView = rootView.findViewById(R.id.twoFaAuth)
        // A null code is sent as an empty string, and any earlier error is cleared before each
        // submission.
        authView?.setOnCodeInputListener { code: String? ->
            authView?.clearError()
            EventBus.instance.channel(AuthRequestEvent::class.java.name, AuthRequestEvent::class.java)
                .post(AuthRequestEvent(code
                        ?: "", authType))
        }
        // Events with a null or empty message are dropped, whatever their code.
        EventBus.instance.channel(AuthResultEvent::class.java.name, AuthResultEvent::class.java).observe(this, Observer { event: AuthResultEvent ->
            if (!event.message.isNullOrEmpty()) {
                // Code-related errors are shown inside the auth view, others as a toast
                if ("200001038" == event.code || "024022" == event.code || "200001013" == event.code || "200001016" == event.code) {
                    // A null code matches none of the listed codes, so it goes to the toast.
                    authView?.setErrorMessage(event.message)
                } else {
                    showToast(event.message)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown so it does not keep ticking against a view that has been torn down.
        authView?.cancelCountDown()
    }

    override fun onStart() {
        super.onStart()
        authView?.apply {
            // restoreCountDown needs a measured view, so it runs at once only when layout is
            // finished; otherwise it waits for the next layout pass.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                authView?.restoreCountDown()
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removed on its first call, so the restore runs once per onStart and not
                        // on every later layout change.
                        v.removeOnLayoutChangeListener(this)
                        authView?.restoreCountDown()
                    }
                })
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            // If there are no arguments at all, every field keeps its initial value.
            authType = it.getString(BUNDLE_AUTH_TYPE, "GOOGLE")

            phoneNum = it.getString(BUNDLE_PHONE_NUM, "")
            email = it.getString(BUNDLE_EMAIL, "")
            token = it.getString(BUNDLE_TOKEN) ?: ""

            // Full-height mode raises the top padding to dp_64, keeps the other paddings and uses
            // the grey paste icon; otherwise the black icon is used.
            if (it.getBoolean(BUNDLE_FULL_HEIGHT, false)) {
                authView?.run {
                    setPaddingRelative(paddingStart, this@TwoFAAuthFragment.resources.getDimensionPixelOffset(R.dimen.dp_64), paddingEnd, paddingBottom)
                }
                authView?.setPasteIcon(R.drawable.ic_grey_past)
            } else {
                authView?.setPasteIcon(R.drawable.ic_black_paste)
            }
        }

        if (authType == "GOOGLE") {
            showGoogleAuthTip()
        } else {
            initSMSData()
        }
    }

    private fun showGoogleAuthTip() {
        authView?.setHeaderContent(
            R.drawable.ic_google_auth_app,
            AppInfo.instance.getString2(R.string.google_auth_tip),
            AppInfo.instance.getString2(R.string.google_auth_code)
        )
    }

    private fun initSMSData() {
        // Numbers longer than 7 characters show their last four digits in the tip, e.g. 0123456789
        // gives 6789; shorter or empty numbers get the generic tip.
        val authTip = if (phoneNum.length > 7) {
            //Secure check
            try {
                val last4 = phoneNum.substring(phoneNum.length - 4, phoneNum.length)
                AppInfo.instance.getStringWithArgs(R.string.sms_auth_tip_extended, last4)
            } catch (e: Exception) {
                AppInfo.instance.getString2(R.string.sms_auth_tip)
            }

        } else
            AppInfo.instance.getString2(R.string.sms_auth_tip)
        authView?.setHeaderContent(
            R.drawable.ic_checksms,
            authTip,
            AppInfo.instance.getString2(R.string.sms_auth_code)
        )

        // Phone and email send results share one handler, so a success from either starts the
        // countdown.
        viewModel.phoneSuccess.observe(this, Observer(::onSmsSend))

        viewModel.emailSuccess.observe(this, Observer(::onSmsSend))
        authView?.performResend {
            // Logged-in users resend through their session; otherwise the email and token from the
            // arguments identify the request.
            if (LoginStateHelper.getLoginState().isLogin) {
                viewModel.sendSmsCode()
            } else {
                viewModel.sendSmsCodeWithToken(email, token)
            }
        }
    }

    private fun onSmsSend(it: Boolean) {
        if (it) {
            // 60 000 ms at 1 000 ms ticks gives 60 steps; a failed send resets the countdown UI
            // instead.
            authView?.startCountDown(60_000L, 1_000L)
        } else {
            authView?.resetCountDownUi()
        }
    }

    companion object {
        private const val BUNDLE_AUTH_TYPE = "bundle_auth_type"
        private const val BUNDLE_PHONE_NUM = "bundle_phone_num"
        private const val BUNDLE_EMAIL = "bundle_email"
        private const val BUNDLE_TOKEN = "bundle_token"
        private const val BUNDLE_FULL_HEIGHT = "bundle_full_height"

        /**
         * Only the auth type, phone and full-height flag are written, so initData reads email and
         * token as empty strings.
         */
        fun newInstance(authType: String, phone: String = "", fullHeight: Boolean = false): TwoFAAuthFragment {
            return TwoFAAuthFragment().apply {
                val bundle = Bundle()
                bundle.putString(BUNDLE_AUTH_TYPE, authType)
                bundle.putString(BUNDLE_PHONE_NUM, phone)
                bundle.putBoolean(BUNDLE_FULL_HEIGHT, fullHeight)
                arguments = bundle
            }
        }
    }
}
