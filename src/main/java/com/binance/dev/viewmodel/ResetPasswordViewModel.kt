/*
 * Handles the forgotten-password flow in two steps. requestVerifyCode sends the captcha fields and
 * the email to forgetPassword, then posts VerifyCodeRequired. resetPassword then sends the email,
 * the verify code and the password encrypted with the email, and posts ResetPasswordSucceeded.
 * Both methods share one submitting flag, so a call made while either request is pending is
 * dropped. Requests run on the io scheduler with results on the main thread, and failures go to
 * postError.
 */
package com.binance.dev.viewmodel

import com.binance.aquarius.http.EncryptUtils
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.event.ErrorEvent
import com.binance.dev.event.LoadingEvent
import com.binance.dev.netext.repository.central.RepositoryCentral
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class ResetPasswordViewModel : BaseViewModel() {

    private var submitting = false

    fun resetPassword(
        email: String,
        verifyCode: String,
        password: String
    ) {
        if (submitting) {
            return
        }
        // Unlike the event in requestVerifyCode, the email here is used untrimmed, both as the
        // account and as the encryption input.
        val observable =
            RepositoryCentral.userRepo
                .resetPassword(
                    email,
                    EncryptUtils.encryptPassword(email, password),
                    verifyCode
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : BaseObserver<ApiResponse?>() {
            override fun onFailure(e: Throwable) {
                submitting = false
                hideProgress()
                postError(e)
            }

            // The response body is never inspected; any success sends the bc_reset_password local
            // broadcast before posting the event.
            override fun onSuccess(t: ApiResponse?) {
                submitting = false
                hideProgress()
                sendLocalBroadcast("bc_reset_password")
                postEvent(ResetPasswordSucceeded())
            }
        }
        observable.subscribeWith(observer)
        observer.autoDispose()
        submitting = true
        showProgress()
    }

    fun requestVerifyCode(geetestResult: String, email: String, geetestId: String) {
        if (submitting) {
            return
        }
        // Malformed geetestResult JSON throws from the JSONObject constructor and becomes an
        // ErrorEvent without starting a request.
        try {
            val geetestValid = JSONObject(geetestResult)
            val geetestChallenge = geetestValid.optString("geetest_challenge")
            val geetestSecCode = geetestValid.optString("geetest_seccode")
            val geetestValidate = geetestValid.optString("geetest_validate")
            postEvent(LoadingEvent())
            val observable =
                RepositoryCentral.userRepo
                    .forgetPassword(
                        email,
                        geetestChallenge,
                        geetestSecCode,
                        geetestValidate,
                        geetestId,
                        "gt"
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            val observer = object : BaseObserver<String?>() {
                override fun onFailure(e: Throwable) {
                    submitting = false
                    hideProgress()
                    postError(e)
                }

                override fun onSuccess(t: String?) {
                    submitting = false
                    hideProgress()
                    // The event carries the trimmed email, although the request sent it untrimmed.
                    postEvent(VerifyCodeRequired(email.trim()))
                }
            }
            observable.subscribeWith(observer)
            observer.autoDispose()
            submitting = true
            showProgress()
        } catch (e: Exception) {
            postEvent(ErrorEvent())
        }
    }

    class VerifyCodeRequired(val email: String) : BaseViewModel.Event()

    class ResetPasswordSucceeded : BaseViewModel.Event()
}
