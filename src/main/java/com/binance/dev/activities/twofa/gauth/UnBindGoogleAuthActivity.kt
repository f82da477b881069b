/*
 * Lets a user turn off Google authentication by entering their password and a current
 * authenticator code. The account email comes from UserDetailsLiveData in initData and is needed
 * to encrypt the password, so a submission does nothing until it has arrived. Text watchers keep
 * the submit button enabled only while both fields hold text. On success the cached user details
 * are marked as having no Google auth and republished before the activity closes; on failure an
 * error dialog is shown.
 */
package com.binance.dev.activities.twofa.gauth

import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.Observer
import com.binance.aquarius.http.EncryptUtils
import com.binance.datacentral.DataCentral
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.listenForChange
import com.binance.dev.base.extensions.subscribeWithCallback
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.components.basic.edittext.USWidgetEditText

class UnBindGoogleAuthActivity : BaseAppActivity() {

    private val tag: String = this::class.java.simpleName

    override fun getLayoutId(): Int = R.layout.activity_unbind_google_auth

    override fun hasToolbar(): Boolean {
        return true
    }

    private var passwordInput: USWidgetEditText? = null
    private var gAuthInput: USWidgetEditText? = null
    private var submitButton: Button? = null
    override fun getPageName(): String {
        return tag
    }

    private var email = ""

    /**
     * Blocks overlapping submits; it is set only after a request has been subscribed and cleared
     * in that request's callback.
     */
    private var isRequesting = false
    override fun initData() {
        super.initData()
        withViewModelAgent { dca ->
            dca.getViewModel<UserDetailsLiveData>(UserDetailsLiveData::class.java)?.observe2(this@UnBindGoogleAuthActivity, Observer {
                // A null user detail sets email to empty, which makes unBindGoogleAuth return
                // early.
                this@UnBindGoogleAuthActivity.email = it?.email ?: ""
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(R.string.disable_google_authentication))
        passwordInput = findViewById(R.id.edtPassword)
        gAuthInput = findViewById(R.id.edtGoogleAuth)
        submitButton = findViewById(R.id.btnSubmit)
        listenForChange(passwordInput?.editText) {
            checkoutSubmitEnable()
        }
        listenForChange(gAuthInput?.editText) {
            checkoutSubmitEnable()
        }
        submitButton?.setOnClickListener {
            val pass = passwordInput?.getTextContent() ?: return@setOnClickListener
            val gAuthCode = gAuthInput?.getTextContent() ?: return@setOnClickListener
            unBindGoogleAuth(pass, gAuthCode)
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Sets the starting button state before any text change has fired.
        checkoutSubmitEnable()
    }

    private fun checkoutSubmitEnable() {
        submitButton?.let {
            it.isEnabled = passwordInput?.getTextContent()?.isNotEmpty() ?: false && gAuthInput?.getTextContent()?.isNotEmpty() ?: false
        }
    }

    private fun unBindGoogleAuth(password: String, gAuthCode: String) {
        // A blank field or a missing email returns silently, with no message to the user.
        if (isRequesting || email.isBlank() || password.isBlank() || gAuthCode.isBlank()) {
            return
        }
        val api = RepositoryCentral.securityRepo
        // The password is encrypted together with the email rather than sent as typed.
        val disposable = api.unbindGAuth(gAuthCode, EncryptUtils.encryptPassword(email, password)).subscribeWithCallback { _, e ->
            isRequesting = false
            hideProgressDialog()
            if (e == null) {
                // Publishing the changed details lets other observers see at once that Google auth
                // is off.
                DataCentral.instance[UserDetailsLiveData::class.java]?.apply {
                    getCurrentValue()?.let {
                        it.gauth = false
                        publish(it)
                    }
                }
                finish()
            } else {
                showErrorDialog(e)
            }
        }

        // A null disposable means no request started, so neither the flag nor the progress dialog
        // is set.
        if (disposable != null) {
            disposables?.add(disposable)
            isRequesting = true
            showProgressDialog()
        }
    }
}
