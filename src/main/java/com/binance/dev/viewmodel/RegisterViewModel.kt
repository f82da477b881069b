/*
 * Drives sign-up and referral checks for the registration screen. register reads the captcha
 * fields from geetestData and encodes device info. It sends the trimmed email and an encrypted
 * password to the user repository, then posts RegisterSuccess or RegisterEmpty. verifyReferral
 * looks up the agent behind a referral id and posts ReferralVerified only when that agent exists
 * and is verified. Both methods share the submitting flag, so a call made while either request is
 * pending is ignored. Requests run on the io scheduler and callbacks arrive on the main thread.
 */
package com.binance.dev.viewmodel

import com.binance.aquarius.http.EncryptUtils
import com.binance.dev.R
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.setDeviceId
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.os.DeviceInfoUtil
import com.binance.dev.event.ErrorEvent
import com.binance.dev.event.LoadingEvent
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.AgentInfo
import com.binance.dev.pojo.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import storage.prefs.SharedPreferenceManager

class RegisterViewModel : BaseViewModel() {

    /**
     * Set once a request has been subscribed and cleared in every callback; shared by register and
     * verifyReferral.
     */
    private var submitting = false

    fun register(
        geetestData: String,
        refId: String,
        email: String,
        password: String,
        geetestId: String
    ) {
        if (submitting) {
            return
        }
        // Any exception while building the request, such as malformed geetestData JSON, posts a
        // generic ErrorEvent instead. In that case no request starts and submitting stays false.
        try {
            val deviceInfo =
                DeviceInfoUtil.toEncodedJson(
                    AppContext.context,
                    email.trim(),
                    GsonFactory.getExposeGson()
                )
            val geetestValid = JSONObject(geetestData)
            // optString does not throw for a missing key, so JSON lacking one of these fields
            // still reaches the repository call.
            val geetestChallenge = geetestValid.optString("geetest_challenge")
            val geetestSecCode = geetestValid.optString("geetest_seccode")
            val geetestValidate = geetestValid.optString("geetest_validate")
            postEvent(LoadingEvent())
            // The password is encrypted together with the trimmed email, the same value that is
            // sent as the account email.
            val observable =
                RepositoryCentral.userRepo
                    .register(
                        deviceInfo,
                        refId,
                        email.trim(),
                        EncryptUtils.encryptPassword(email.trim(), password),
                        geetestChallenge,
                        geetestSecCode,
                        geetestValidate,
                        geetestId,
                        "",
                        "gt"
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            val observer = object : BaseObserver<UserInfo?>() {
                override fun onFailure(e: Throwable) {
                    submitting = false
                    hideProgress()
                    postError(e)
                }

                override fun onSuccess(data: UserInfo?) {
                    submitting = false
                    hideProgress()
                    data?.let {
                        // A blank deviceId is not stored, and any storage error is swallowed so it
                        // cannot stop the success event below.
                        if (it.deviceId.isNotBlank()) {
                            try {
                                val pref = SharedPreferenceManager.getInstance()
                                pref.setDeviceId(email, it.deviceId)
                            } catch (ignored: Throwable) {
                            }
                        }
                        // RegisterSuccess carries the trimmed email, the password as entered and
                        // the returned userId; a null response posts RegisterEmpty instead.
                        postEvent(
                            RegisterSuccess(
                                email.trim(),
                                password,
                                it.userId
                            )
                        )
                    } ?: postEvent(RegisterEmpty())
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

    fun verifyReferral(refId: String) {
        if (submitting) {
            return
        }
        val observable =
            RepositoryCentral.userRepo
                .getAgentInfo(refId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val observer = object : BaseObserver<AgentInfo?>() {
            override fun onFailure(e: Throwable) {
                submitting = false
                hideProgress()
                postError(e)
            }

            override fun onSuccess(t: AgentInfo?) {
                submitting = false
                hideProgress()
                // A null AgentInfo posts nothing. A non-null one that is not both existing and
                // verified shows the invalid-referral toast.
                t?.let {
                    if (it.exist && it.verified) {
                        postEvent(ReferralVerified())
                    } else {
                        postToast(AppInfo.instance.getString2(R.string.referral_id_is_invalid))
                    }
                }
            }
        }
        observable.subscribeWith(observer)
        observer.autoDispose()
        submitting = true
        showProgress()
    }

    class ReferralVerified : BaseViewModel.Event()

    class RegisterSuccess(
        val email: String,
        val password: String,
        val userId: String
    ) : BaseViewModel.Event()

    class RegisterEmpty : BaseViewModel.Event()
}
