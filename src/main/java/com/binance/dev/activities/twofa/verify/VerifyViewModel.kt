/*
 * Backs the two-factor verification screen by submitting the login with the entered code and
 * sending SMS codes, reporting outcomes through LiveData. submitVerifyCode calls the auth
 * repository and shows progress while the request runs. On success it stores the returned user id,
 * token, email and device id in shared preferences, then publishes updated user details through
 * DataCentral before posting a positive Login2FAResultBean. The two send methods only set
 * emailSuccess or phoneSuccess and pass errors to postError. Every observer is subscribed and then
 * handed to autoDispose.
 */
package com.binance.dev.activities.twofa.verify

import androidx.lifecycle.MutableLiveData
import lib.event.bus.core.EventBus
import common.bus.event.auth.AuthResultEvent
import storage.prefs.SharedPreferenceManager
import com.binance.base.net.BncNetworkException
import com.binance.datacentral.DataCentral
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.setDeviceId
import com.binance.dev.base.storage.setEmail
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.binance.dev.login.twofa.Login2FAResultBean
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.UserLogin
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VerifyViewModel : BaseViewModel() {
    /**
     * Outcome of submitVerifyCode: true after a non-null login, and false with an error code only
     * for one specific server code.
     */
    val resultLiveData = MutableLiveData<Login2FAResultBean>()
    val emailSuccess = MutableLiveData<Boolean?>()
    val phoneSuccess = MutableLiveData<Boolean?>()

    fun submitVerifyCode(
        email: String,
        password: String,
        authType: String,
        token: String,
        verifyCode: String,
        gauth: Boolean,
        mobileSecurity: Boolean,
        deviceInfo: String,
    ) {
        // loginWithTwoFa takes its arguments in a different order from this method's parameters,
        // with device info and auth type first.
        val twoFaVerify = RepositoryCentral.authRepo
            .loginWithTwoFa(deviceInfo, authType, email, password, verifyCode, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val observer = object : BaseObserver<UserLogin?>() {
            override fun onStart() {
                super.onStart()
                // Runs when the subscription starts, so progress shows before the network result
                // arrives.
                showProgress()
            }

            override fun onError(e: Throwable) {
                hideProgress()
                var errorCode: String? = null
                // Only BncNetworkException supplies an error code; any other throwable leaves it
                // null and so takes the event-bus branch.
                if (e is BncNetworkException) {
                    errorCode = e.getErrorCode()
                }
                // Every code except this one, null included, is broadcast as an AuthResultEvent
                // with the message, or an empty string if there is none; this one code goes to
                // resultLiveData instead, as a failure carrying the code.
                if (errorCode != "200002040") {
                    EventBus.instance.channel(
                        AuthResultEvent::class.java.name,
                        AuthResultEvent::class.java
                    )
                        .post(AuthResultEvent(e.message.orEmpty(), errorCode))
                } else {
                    resultLiveData.value = Login2FAResultBean(false, errorCode)
                }
            }

            override fun onSuccess(userLogin: UserLogin?) {
                hideProgress()
                if (userLogin != null) {
                    // Any failure while writing preferences is swallowed, so the user details are
                    // still published and success is still reported.
                    try {
                        val spManager = SharedPreferenceManager.getInstance()
                        spManager.userId = userLogin.userId
                        spManager.token = userLogin.token
                        spManager.setEmail(email)
                        // The device id is stored under the trimmed email, while setEmail receives
                        // the email as given.
                        spManager.setDeviceId(email.trim(), userLogin.currentDeviceId)
                    } catch (ignored: Throwable) {
                    }

                    // Initialization is ensured before getOrCreate; if getOrCreate returns null,
                    // the detail update is skipped but success is still posted.
                    DataCentral.ensureInitialized()
                    val userDetailData =
                        DataCentral.getOrCreate(UserDetailsLiveData::class.java)
                    if (userDetailData != null) {
                        // Reuses the current detail when there is one, otherwise starts from a
                        // fresh UserDetail, and overwrites only email, gauth and mobileSecurity
                        // before publishing.
                        var userDetail = userDetailData.getCurrentValue()
                        if (userDetail == null) {
                            userDetail = UserDetail()
                        }
                        userDetail.email = email
                        userDetail.gauth = gauth
                        userDetail.mobileSecurity = mobileSecurity
                        userDetailData.publish(userDetail)
                    }
                    resultLiveData.value = Login2FAResultBean(true)
                } else {
                    // A null login body counts as failure with no error code.
                    resultLiveData.value = Login2FAResultBean(false)
                }
            }
        }

        twoFaVerify.subscribe(observer)
        observer.autoDispose()
    }


    fun sendSmsCodeWithToken(email: String, token: String) {
        // Blank input returns without a request and without changing emailSuccess.
        if (email.isBlank() || token.isBlank()) return

        val emailChecker = RepositoryCentral.userRepo
            .sendMobileVerifyCodeWithToken(token, email)
            .applySchedulers()

        if (emailChecker != null) {
            val observer = object : BaseObserver<ApiResponse?>() {
                override fun onSuccess(response: ApiResponse?) {
                    emailSuccess.value = true
                }

                override fun onError(e: Throwable) {
                    emailSuccess.value = false
                    // On failure, sets false and also forwards the error to postError.
                    postError(e)
                }
            }

            emailChecker.subscribe(observer)
            observer.autoDispose()
        }
    }

    /**
     * Each call sends a new request, and every result overwrites phoneSuccess with true or false.
     */
    fun sendSmsCode() {
        val phoneChecker = RepositoryCentral.userRepo
            .sendMobileVerifyCode().applySchedulers()

        if (phoneChecker != null) {
            val observer = object : BaseObserver<ApiResponse?>() {
                override fun onSuccess(response: ApiResponse?) {
                    phoneSuccess.value = true
                }

                override fun onError(e: Throwable) {
                    phoneSuccess.value = false
                    postError(e)
                }
            }

            phoneChecker.subscribe(observer)
            observer.autoDispose()
        }
    }

}
