package com.binance.dev.activities.emailactivation

import androidx.lifecycle.MutableLiveData
import com.binance.base.net.BncNetworkException
import com.binance.datacentral.DataCentral
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.setDeviceIdForEmail
import com.binance.dev.base.storage.setEmail
import com.binance.dev.base.storage.setToken
import com.binance.dev.base.storage.setUserId
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.UserLogin
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import storage.prefs.SharedPreferenceManager

/**
 * Runs the email code flows: send, check, submit, verify and login. Results reach observers
 * through the LiveData fields below.
 */
class EmailActivationViewModel : BaseViewModel() {

    /**
     * Shared by check, submit, verify and login, so only one of them can run at a time. It is set
     * in onRequestStart and cleared on both success and failure.
     */
    private var requesting = false
    /**
     * Kept apart from requesting, so a code send can overlap with the other calls.
     */
    private var sendingCode = false

    val sendSuccess = MutableLiveData<Boolean>()
    val checkSuccess = MutableLiveData<Boolean>()
    val verifySuccess = MutableLiveData<Boolean>()
    val loginSuccess = MutableLiveData<Boolean>()

    val networkErrorMessage = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()

    private inner class SendCodeCallback : BaseObserver<String>() {
        override fun onRequestStart() {
            super.onRequestStart()
            sendingCode = true
            BaseViewModel@ this@EmailActivationViewModel.showProgress()
        }

        override fun onFailure(e: Throwable) {
            sendingCode = false
            // Send failures skip handleError and post the raw message, which may be null.
            BaseViewModel@ this@EmailActivationViewModel.errorMessage.value = e.message
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
        }

        override fun onSuccess(data: String?) {
            sendingCode = false
            sendSuccess.value = true
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
        }
    }

    private inner class CheckEmailCallback : BaseObserver<ApiResponse>() {
        override fun onRequestStart() {
            super.onRequestStart()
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

    private inner class SubmitCodeCallback : BaseObserver<ApiResponse>() {
        override fun onRequestStart() {
            super.onRequestStart()
            requesting = true
            BaseViewModel@ this@EmailActivationViewModel.showProgress()
        }

        override fun onFailure(e: Throwable) {
            requesting = false
            BaseViewModel@ this@EmailActivationViewModel.hideProgress()
            // Posting false before handleError gives observers an explicit result even when the
            // error goes through postError.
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
     * Both this and SubmitCodeCallback report through verifySuccess, so an observer cannot tell
     * which call finished.
     */
    private inner class VerifyCodeCallback : BaseObserver<ApiResponse>() {
        override fun onRequestStart() {
            super.onRequestStart()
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
     * Only a BncNetworkException with a non-empty error code goes to networkErrorMessage, using an
     * empty string when there is no message. Every other throwable, including one with a blank
     * code, goes to postError.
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
        // Only a send already in flight blocks this. Unlike the other calls, the email is not
        // checked for blank.
        if (sendingCode) return
        // When applySchedulers returns null, no request starts and no callback runs.
        applySchedulers(RepositoryCentral.instance.getAuthRepo().sendEmailCode(email))?.let {
            val observer = SendCodeCallback()
            it.e0(observer)
            BaseViewModel@ this.autoDispose(observer)
        }
    }

    fun checkEmail(email: String) {
        if (requesting || email.isBlank()) return
        val observable =
            RepositoryCentral.instance.getUserRepo().checkEmail(email)
                .d0(io.reactivex.k0.a.c()).P(
                io.reactivex.e0.c.a.a()
            )
        val observer = CheckEmailCallback()
        observable.e0(observer)
        BaseViewModel@ this.autoDispose(observer)
    }

    fun submitEmailCode(email: String, code: String) {
        if (requesting || email.isBlank() || code.isBlank()) return
        applySchedulers(RepositoryCentral.instance.getUserRepo().submitEmailCode(email, code))?.let {
            val observer = SubmitCodeCallback()
            it.e0(observer)
            BaseViewModel@ this.autoDispose(observer)
        }
    }

    fun loginByEmailCode(email: String, code: String) {
        if (requesting || email.isBlank() || code.isBlank()) return
        applySchedulers(RepositoryCentral.instance.getUserRepo().loginByEmailCode(email, code))?.let {
            val observer =
                object : BaseObserver<UserLogin?>() {
                    override fun onRequestStart() {
                        super.onRequestStart()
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
                            // Blank ids, tokens and device ids are skipped, so nothing is written
                            // for them.
                            data?.getUserId()?.let {
                                com.binance.dev.base.extensions.nullIfBlank(it)?.let { id ->
                                    setUserId(prfs, id)
                                }
                            }
                            data?.getToken()?.let {
                                com.binance.dev.base.extensions.nullIfBlank(it)?.let { token ->
                                    setToken(prfs, token)
                                }
                            }
                            com.binance.dev.base.extensions.nullIfBlank(email)?.let {
                                // The email is stored trimmed.
                                setEmail(prfs, email.trim())
                            }
                            data?.getCurrentDeviceId()?.let {
                                com.binance.dev.base.extensions.nullIfBlank(it)?.let { deviceId ->
                                    com.binance.dev.base.extensions.nullIfBlank(email)?.let { em ->
                                        setDeviceIdForEmail(prfs, em, deviceId)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                        }
                        val dataCentral = DataCentral.instance
                        dataCentral.getDataCentral()
                        val liveData = dataCentral.getLiveData(UserDetailsLiveData::class.java)
                        // With no UserDetailsLiveData registered, nothing is published, but
                        // loginSuccess is still set to true.
                        if (liveData != null) {
                            // This reuses the current UserDetail when one is held and changes only
                            // the email, gauth and mobile security. When the login data is null,
                            // both flags become false.
                            val data1 = liveData.currentValue as? UserDetail ?: UserDetail()
                            data1.setEmail(email)
                            data1.setGauth(data?.getGauth() ?: false)
                            data1.setMobileSecurity(data?.getMobileSecurity() ?: false)
                            liveData.publish(data1)
                        }
                        // This is set last, so observers see the stored session and the published
                        // user details when it fires.
                        loginSuccess.value = true
                    }
                }
            it.e0(observer)
            BaseViewModel@ this.autoDispose(observer)
        }
    }

    fun verifyEmailCode(email: String, code: String) {
        if (requesting || email.isBlank() || code.isBlank()) return
        applySchedulers(RepositoryCentral.instance.getUserRepo().verifyEmailCode(email, code))?.let {
            val observer = VerifyCodeCallback()
            it.e0(observer)
            BaseViewModel@ this.autoDispose(observer)
        }
    }
}
