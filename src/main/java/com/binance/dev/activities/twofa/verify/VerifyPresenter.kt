/*
 * Requests SMS verification codes for the two-factor verify screen and drives a resend countdown
 * on the view. Each of the two send methods subscribes on the IO scheduler and delivers on the
 * main thread. While the request is pending it shows a progress dialog. On success it starts a
 * 60-second countdown that reports the remaining seconds to the view. Separate flags block a
 * repeat send per method and a second countdown while one is running, and cancelCountdown stops
 * the timer so a later success can start a fresh one.
 */
package com.binance.dev.activities.twofa.verify

import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.timer.TickTimer
import com.binance.dev.netext.repository.central.RepositoryCentral
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VerifyPresenter(private val mView: TwoFaVerifyView) : TwoFaVerifyPresenter {

    private var countdownTimer: TickTimer? = null
    /**
     * True from startCountdown until the timer finishes or cancelCountdown runs; while it is true,
     * requests for a new countdown are ignored.
     */
    private var timerRunning = false
    /**
     * In-flight flags: emailRequested guards sendSmsCodeWithToken and verifyRequested guards
     * sendSmsCode; each is set once subscribed and cleared on success or error.
     */
    private var emailRequested = false
    private var verifyRequested = false

    override fun sendSmsCode(userId: String, token: String) {
        if (verifyRequested) return
        val observable = RepositoryCentral.userRepo
            .sendMobileVerifyCode()
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
        // The chain ends in a safe call, so when it yields null nothing is sent, no flag is set
        // and no dialog appears.
        if (observable != null) {
            val observer = object : BaseObserver<ApiResponse?>() {
                override fun onError(e: Throwable) {
                    verifyRequested = false
                    mView.hideProgressDialog()
                    mView.handleThrowable(e)
                }

                override fun onSuccess(response: ApiResponse?) {
                    verifyRequested = false
                    mView.hideProgressDialog()
                    // 60000 ms with 1000 ms ticks gives about one view update per second for one
                    // minute.
                    startCountdown(60000L, 1000L)
                    mView.showSendSuccess()
                }
            }
            observable.subscribe(observer)
            mView.disposables?.add(observer)
            verifyRequested = true
            mView.showProgressDialog()
        }
    }

    override fun cancelCountdown() {
        if (timerRunning) {
            countdownTimer?.cancel()
            timerRunning = false
        }
    }

    override fun sendSmsCodeWithToken(email: String, token: String) {
        if (email.isBlank() || token.isBlank() || emailRequested) return

        val observable = RepositoryCentral.userRepo
            .sendMobileVerifyCodeWithToken(token, email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object : BaseObserver<ApiResponse?>() {
            override fun onError(e: Throwable) {
                emailRequested = false
                mView.hideProgressDialog()
                mView.handleThrowable(e)
            }

            override fun onSuccess(response: ApiResponse?) {
                emailRequested = false
                mView.hideProgressDialog()
                startCountdown(60000L, 1000L)
                mView.showSendSuccess()
            }
        }
        observable.subscribe(observer)
        mView.disposables?.add(observer)
        emailRequested = true
        mView.showProgressDialog()
    }

    fun startCountdown(millisInFuture: Long, countDownInterval: Long) {
        // A send that succeeds while a countdown is running leaves that timer alone instead of
        // restarting it.
        if (timerRunning) return
        timerRunning = true

        countdownTimer = TickTimer(millisInFuture, countDownInterval)
        countdownTimer?.setListener(object : TickTimer.TickListener {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59999 ms shows as 59 and the last partial second
                // shows as 0.
                val sec = millisUntilFinished / 1000
                mView.showCountdown(sec)
            }

            override fun onFinish() {
                timerRunning = false
                mView.onCountdownFinished()
            }
        })
        countdownTimer?.start()
    }
}
