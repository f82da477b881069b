package com.binance.dev.activities.pwdmodify

import com.binance.aquarius.http.EncryptUtils
import com.binance.base.net.BncNetworkException
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.clearLoginInfo
import com.binance.dev.netext.repository.central.RepositoryCentral
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import common.bus.event.auth.AuthResultEvent
import lib.event.bus.core.EventBus
import storage.prefs.SharedPreferenceManager

/**
 * Only one password change request runs at a time, tracked by submitting.
 */
class ModifyPasswordPresenter(private val view: PasswordModifyView) : PasswordModifyPresenter {

    private var submitting: Boolean = false

    override fun submitPasswordChange(
        email: String,
        oldPwd: String,
        newPwd: String,
        opType: String,
        verifyCode: String
    ) {
        // Returns without sending while a submit is pending or a password is blank (the 2FA type
        // and code are blank when the account has no 2FA).
        if (submitting || email.isBlank() || oldPwd.isBlank() || newPwd.isBlank()
        ) {
            return
        }
        // Both passwords are encrypted with the account email before they are sent
        RepositoryCentral.userRepo.updatePassword(
            opType,
            verifyCode,
            EncryptUtils.encryptPassword(email, newPwd),
            EncryptUtils.encryptPassword(email, oldPwd)
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.also {
            val disposable = object : BaseObserver<ApiResponse>() {
                override fun onSuccess(response: ApiResponse?) {
                    // Cleared on both outcomes so the user can submit again.
                    submitting = false
                    view.hideProgressDialog()
                    view.showSuccessToast()
                    // Stored login info is cleared once the change succeeds.
                    clearLoginInfo(SharedPreferenceManager.getInstance())
                    view.broadcastLogout()
                    view.openLogin()
                    view.onRefresh()
                }

                override fun onError(e: Throwable) {
                    submitting = false
                    view.hideProgressDialog()
                    // A null message becomes an empty string, and the error code is set only for
                    // BncNetworkException.
                    val event = AuthResultEvent(
                        e.message ?: "",
                        (e as? BncNetworkException)?.errorCode
                    )
                    // Failures go out on the event bus under the AuthResultEvent class name.
                    EventBus.instance.channel(
                        AuthResultEvent::class.java.name,
                        AuthResultEvent::class.java
                    ).post(event)
                }
            }
            it.subscribeWith(disposable)
            // Tied to the view's disposables so it can be disposed with the view. Skipped if that
            // set is null.
            view.disposables?.add(disposable)
            // Reached only when updatePassword returned an observable. On null nothing is sent and
            // submitting stays false.
            submitting = true
            view.showProgressDialog()
        }
    }
}
