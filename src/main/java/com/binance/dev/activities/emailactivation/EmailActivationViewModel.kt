/*
 * Runs the email-code steps for one screen: sending an activation code, asking for a password
 * code, activating an account, verifying a code, and logging in by code. Each public method
 * subscribes an observer to a repository RxJava observable, and that observer's callbacks write
 * the result into the LiveData fields. Two flags block overlapping requests. sendingCode guards
 * only sendCode, while requesting is shared by the other four methods. Observers set their flag
 * and show progress in onStart, then clear the flag and hide progress in onSuccess or onFailure.
 */
package com.binance.dev.activities.emailactivation

import androidx.lifecycle.MutableLiveData
import com.binance.base.net.BncNetworkException
import com.binance.datacentral.DataCentral
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.extensions.nullIfBlank
import com.binance.dev.base.storage.setDeviceId
import com.binance.dev.base.storage.setEmail
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.UserLogin
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import storage.prefs.SharedPreferenceManager

class EmailActivationViewModel : BaseViewModel() {

    /**
     * Shared busy flag for checkEmail, submitEmailCode, loginByEmailCode and verifyEmailCode.
     * While it is true, each of these returns without making a call. It is raised in an observer's
     * onStart, not in the calling method.
     */
    private var requesting = false
    /**
     * Kept apart from requesting, so a code can be resent while a verify or login request is still
     * running.
     */
    private var sendingCode = false

    /**
     * Only ever set to true. Failures go to errorMessage instead.
     */
    val sendSuccess = MutableLiveData<Boolean>()
    /**
     * Only ever set to true, by CheckEmailCallback.onSuccess.
     */
    val checkSuccess = MutableLiveData<Boolean>()
    /**
     * Set to true or false by both SubmitCodeCallback and VerifyCodeCallback, so an observer
     * cannot tell which of the two calls finished.
     */
    val verifySuccess = MutableLiveData<Boolean>()
    /**
     * Set to false on failure and true on success of loginByEmailCode. On success it is set only
     * after the session data has been stored and published.
     */
    val loginSuccess = MutableLiveData<Boolean>()

    /**
     * Filled by handleError only for failures that carry a non-empty error code. A null message
     * becomes an empty string.
     */
    val networkErrorMessage = MutableLiveData<String>()
    /**
     * Gets the raw exception message from send and check failures, which may be null.
     */
    val errorMessage = MutableLiveData<String>()

    /**
     * Observer for sendCode. It toggles sendingCode rather than requesting.
     */
    private inner class SendCodeCallback : BaseObserver<String>() {
        override fun onStart() {
            super.onStart()
            sendingCode = true
            BaseViewModel@ this@EmailActivationViewModel.showProgress()
        }

        override fun onFailure(e: Throwable) {
            sendingCode = false
            BaseViewModel@ this@EmailActivationViewModel.errorMessage.value = e.message
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
        }

        override fun onSuccess(data: String?) {
            sendingCode = false
            sendSuccess.value = true
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
        }
    }

    /**
     * Observer for checkEmail. Unlike the verify observers, its failures skip handleError and go
     * straight to errorMessage.
     */
    private inner class CheckEmailCallback : BaseObserver<ApiResponse>() {
        override fun onStart() {
            super.onStart()
            requesting = true
            BaseViewModel@ this@EmailActivationViewModel.showProgress()
        }

        override fun onFailure(e: Throwable) {
            requesting = false
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
            BaseViewModel@ this@EmailActivationViewModel.errorMessage.value = e.message
        }

        override fun onSuccess(data: ApiResponse?) {
            requesting = false
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
            checkSuccess.value = true
        }
    }

    /**
     * Observer for submitEmailCode. A failure first sets verifySuccess to false, then routes the
     * error through handleError.
     */
    private inner class SubmitCodeCallback : BaseObserver<ApiResponse>() {
        override fun onStart() {
            super.onStart()
            requesting = true
            BaseViewModel@ this@EmailActivationViewModel.showProgress()
        }

        override fun onFailure(e: Throwable) {
            requesting = false
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
            verifySuccess.value = false
            this@EmailActivationViewModel.handleError(e)
        }

        override fun onSuccess(data: ApiResponse?) {
            requesting = false
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
            verifySuccess.value = true
        }
    }

    /**
     * Observer for verifyEmailCode. It behaves the same as SubmitCodeCallback, apart from the
     * order of the hideProgress and verifySuccess steps.
     */
    private inner class VerifyCodeCallback : BaseObserver<ApiResponse>() {
        override fun onStart() {
            super.onStart()
            requesting = true
            BaseViewModel@ this@EmailActivationViewModel.showProgress()
        }

        override fun onFailure(e: Throwable) {
            requesting = false
            verifySuccess.value = false
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
            this@EmailActivationViewModel.handleError(e)
        }

        override fun onSuccess(data: ApiResponse?) {
            requesting = false
            verifySuccess.value = true
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
        }
    }

    /**
     * Sends coded network failures to networkErrorMessage and everything else to postError. For
     * example, a BncNetworkException with a non-empty code fills networkErrorMessage. Any other
     * Throwable, or one whose code is null or empty, is passed to postError.
     */
    private fun handleError(e: Throwable) {
        val code = (e as? BncNetworkException)?.getErrorCode().orEmpty()
        if (code.isEmpty()) {
            BaseViewModel@ this.postError(e)
        } else {
            networkErrorMessage.value = e.message ?: ""
        }
    }

    fun sendCode(email: String) {
        if (sendingCode) return
        // applySchedulers returns a nullable observable. If it returns null, nothing is
        // subscribed, no callback runs and sendingCode stays false.
        RepositoryCentral.authRepo.resendActiveCode(email).applySchedulers()?.let {
            val observer = SendCodeCallback()
            it.subscribeWith(observer)
            observer.autoDispose()
        }
    }

    fun checkEmail(email: String) {
        // A blank email is ignored silently, with no LiveData update and no progress shown.
        if (requesting || email.isBlank()) return
        // The schedulers are applied inline here: work runs on the io scheduler and results arrive
        // on the Android main thread. This result is not nullable, so there is no let wrapper.
        val observable =
            RepositoryCentral.userRepo.resendPasswordCode(email)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            )
        val observer = CheckEmailCallback()
        observable.subscribeWith(observer)
        observer.autoDispose()
    }

    fun submitEmailCode(email: String, code: String) {
        if (requesting || email.isBlank() || code.isBlank()) return
        // Same pattern as sendCode. A null result from applySchedulers means no request is made.
        RepositoryCentral.userRepo.activateAccount(email, code).applySchedulers()?.let {
            val observer = SubmitCodeCallback()
            it.subscribeWith(observer)
            observer.autoDispose()
        }
    }

    fun loginByEmailCode(email: String, code: String) {
        if (requesting || email.isBlank() || code.isBlank()) return
        // This observer is anonymous because its success path also stores session data and updates
        // shared user details.
        RepositoryCentral.userRepo.confirmRegistration(email, code).applySchedulers()?.let {
            val observer =
                object : BaseObserver<UserLogin?>() {
                    override fun onStart() {
                        super.onStart()
                        requesting = true
                        BaseViewModel@ this@EmailActivationViewModel.showProgress()
                    }

                    override fun onFailure(e: Throwable) {
                        requesting = false
                        BaseViewModel@ this@EmailActivationViewModel.hideProgress()
                        loginSuccess.value = false
                        this@EmailActivationViewModel.handleError(e)
                    }

                    override fun onSuccess(data: UserLogin?) {
                        requesting = false
                        BaseViewModel@ this@EmailActivationViewModel.hideProgress()
                        // Persist the session data; storage failures are ignored
                        try {
                            val prfs = SharedPreferenceManager.getInstance()
                            // The user id, token and device id are each stored only when present
                            // and non-blank. Otherwise the value already in preferences is left as
                            // it is.
                            data?.userId?.let {
                                it.nullIfBlank()?.let { id ->
                                    prfs.userId = id
                                }
                            }
                            data?.token?.let {
                                it.nullIfBlank()?.let { token ->
                                    prfs.token = token
                                }
                            }
                            email.nullIfBlank()?.let {
                                prfs.setEmail(email.trim())
                            }
                            // The device id is stored keyed by the email as passed, without
                            // trimming.
                            data?.currentDeviceId?.let {
                                it.nullIfBlank()?.let { deviceId ->
                                    email.nullIfBlank()?.let { em ->
                                        prfs.setDeviceId(em, deviceId)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                        }
                        val dataCentral = DataCentral.instance
                        dataCentral.getDataCentral()
                        val liveData = dataCentral.getOrCreate(UserDetailsLiveData::class.java)
                        if (liveData != null) {
                            // If no UserDetail is published yet, a new one is created. When data
                            // is null, gauth and mobileSecurity default to false.
                            val data1 = liveData.getCurrentValue() ?: UserDetail()
                            data1.email = email
                            data1.gauth = data?.gauth ?: false
                            data1.mobileSecurity = data?.mobileSecurity ?: false
                            liveData.publish(data1)
                        }
                        // Set to true even when the try block above swallowed a storage error.
                        loginSuccess.value = true
                    }
                }
            it.subscribeWith(observer)
            observer.autoDispose()
        }
    }

    fun verifyEmailCode(email: String, code: String) {
        if (requesting || email.isBlank() || code.isBlank()) return
        // Uses the same guards and null handling as submitEmailCode, but calls verifyCode and
        // reports through VerifyCodeCallback.
        RepositoryCentral.userRepo.verifyCode(email, code).applySchedulers()?.let {
            val observer = VerifyCodeCallback()
            it.subscribeWith(observer)
            observer.autoDispose()
        }
    }
}
