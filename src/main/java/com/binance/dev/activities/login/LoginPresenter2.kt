/*
 * Runs a login that is gated by a Geetest captcha. login starts the custom verification, and its
 * callback parses the dialog result into challenge, validate and seccode before it sends the login
 * request on an IO thread, with the result handled on the main thread. The response leads to one
 * of three outcomes: stored credentials with published user details, email verification, or
 * handing the token and security flags to the view. The isRequesting flag is shared across
 * callbacks so that a captcha result arriving while a request is in flight sends nothing.
 * initialize passes the context and view to the plugin; release clears the view and destroys the
 * plugin.
 */
package com.binance.dev.activities.login

import android.content.Context
import com.binance.base.net.RequestFailedException
import com.binance.datacentral.DataCentral
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.setDeviceId
import com.binance.dev.base.storage.setEmail
import com.binance.dev.base.storage.token
import com.binance.dev.base.storage.userId
import com.binance.dev.base.util.AppLogger
import com.binance.dev.geetest.GeetestPlugin
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.UserLogin
import com.binance.dev.pushreport.PushReporter
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import storage.prefs.SharedPreferenceManager
import org.json.JSONException
import org.json.JSONObject

class LoginPresenter2(private var view: LoginView?) : LoginPresenter {

    /**
     * One plugin per presenter shows the captcha dialog and its success or failure state, and is
     * dismissed once a request has been sent.
     */
    private val geetestDialog: GeetestPlugin = GeetestPlugin()
    /**
     * Set true only after a request is subscribed, and reset in both onSuccess and onFailure.
     */
    private var isRequesting = false

    override fun login(email: String, password: String) {
        // Filled by onGtIdReceived and read when the dialog result arrives, so the request
        // sends the last challenge received before then. It stays empty if none arrived.
        var receivedGtId = ""
        // Built from the email when login is called, not when the captcha result arrives; it is
        // empty if the view is already gone.
        val deviceInfo = view?.buildDeviceInfo(email)?:""
        geetestDialog.startCustomVerification(object : GeetestPlugin.GeetestCallback{
            override fun onDialogResult(result: String?) {
                AppLogger.logWarning("Loginnnnnnn","onDialogResult")
                // A null or blank result, or one that is not valid JSON, shows the plugin's
                // failure state and sends no request.
                if(!result.isNullOrBlank()) {
                    try {
                        val jsonObject = JSONObject(result)
                        // optString does not throw on missing keys; they become empty strings that
                        // are still sent in the request.
                        val challenge = jsonObject.optString("geetest_challenge")
                        val validate = jsonObject.optString("geetest_validate")
                        val seccode = jsonObject.optString("geetest_seccode")
                        geetestDialog.showSuccess()
                        // Checked after showSuccess, so a repeated result still shows success in
                        // the dialog but does not start a second request.
                        if(isRequesting)
                            return
                        // The argument order is seccode before validate, and the call ends with
                        // the last received gt id and the literal "gt".
                        val disp = RepositoryCentral.authRepo.login(
                            deviceInfo, email.trim(), password, challenge, seccode, validate,
                            receivedGtId, "gt"
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : BaseObserver<UserLogin>(){
                                override fun onFailure(e: Throwable) {
                                    isRequesting = false
                                    view?.hideProgressDialog()
                                    // Error code 200001005 opens email verification, the same call
                                    // that an unverified success makes, instead of reporting a
                                    // failure. Every other error, typed or not, is shown and
                                    // reported as login_fail.
                                    if (e is RequestFailedException){
                                        when(e.errorCode){
                                            "200001005" ->{
                                                view?.openEmailVerify(email.trim(),2)
                                            }
                                            else ->{
                                                view?.onLoginError(e)
                                                PushReporter.reportAction("login_fail")
                                            }
                                        }
                                    } else {
                                        view?.onLoginError(e)
                                        PushReporter.reportAction("login_fail")
                                    }
                                }

                                override fun onSuccess(t: UserLogin?) {
                                    isRequesting = false
                                    view?.hideProgressDialog()
                                    // A null body only hides loading. A body with an unverified
                                    // email stops at email verification before anything is stored.
                                    t?.let {
                                        if(!it.emailVerified){
                                            view?.openEmailVerify(email.trim(),2)
                                            return
                                        }
                                        // The login completes here only when gauth and
                                        // mobileSecurity are both false. Otherwise the token and
                                        // both flags go to showLoginResult and nothing is
                                        // persisted.
                                        if(!it.gauth && !it.mobileSecurity){
                                            AppLogger.logWarning("Loginnnnnnn","success")
                                            // runCatching swallows any failure while saving, so
                                            // the user details, the success callback and the
                                            // refresh still run.
                                            kotlin.runCatching {
                                                val instance: SharedPreferenceManager = SharedPreferenceManager.getInstance()
                                                instance.userId = t.userId
                                                instance.token = t.token
                                                instance.setEmail(email.trim())
                                                instance.setDeviceId(email.trim(), t.currentDeviceId)
                                            }
                                            DataCentral.instance.apply {
                                                this.getOrCreate(UserDetailsLiveData::class.java)?.apply {
                                                    // Reuses the currently published UserDetail or
                                                    // starts a new one, and overwrites only the email
                                                    // and the two security flags. The email here is the
                                                    // raw argument, not the trimmed value stored above.
                                                    val userDetail = (getCurrentValue() ?: UserDetail()).apply {
                                                        this.email = email
                                                        gauth = t.gauth
                                                        mobileSecurity = t.mobileSecurity
                                                    }
                                                    publish(userDetail)
                                                }
                                            }
                                            AppLogger.logWarning("Loginnnnnnn","showSuccess")
                                            view?.onLoginSuccess()
                                            view?.onRefresh()
                                        }else{
                                            view?.showLoginResult(email,password,t.token,t.gauth,t.mobileSecurity)
                                        }
                                    }?:run {
                                        view?.hideLoading()
                                    }
                                }
                            })
                        // Once a request is sent, the dialog closes and progress shows. The
                        // disposable is tracked only if the view and its disposables still exist.
                        geetestDialog.dismissDialog()
                        view?.showProgressDialog()
                        view?.disposables?.add(disp)
                        isRequesting = true

                    } catch (e: JSONException) {
                        geetestDialog.showFailure()
                    }
                }else{
                    geetestDialog.showFailure()
                }
            }

            override fun onGtIdReceived(gtId: String) {
                receivedGtId = gtId.orEmpty()
            }

        })
    }

    override fun initialize(ctx: Context) {
        geetestDialog.init(ctx, view)
    }

    override fun release() {
        // After this, the observer's calls on the view do nothing, although isRequesting is still
        // reset.
        view = null
        geetestDialog.destroy()
    }

    override fun onConfigurationChanged() {
        // Lets the plugin rearrange its dialog layout after a configuration change.
        geetestDialog.changeDialogLayout()
    }

}
