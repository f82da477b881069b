/*
 * Lets the user enter a withdrawal verification code, submits it, and routes to the wallet detail
 * screen when the server confirms it. The field's latest text is kept in confirmId, and the submit
 * button is enabled only while that text is non-empty. Tapping the button sends the code through
 * FiatPaymentApi.confirmWithdraw off the main thread. WithdrawCallback handles the result on the
 * main thread. It forwards baseAsset, read earlier from the launching intent, to
 * WalletDetailActivity.
 */
package com.binance.dev.wallet.withdrawal

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.wallet.R
import com.binance.dev.wallet.fiat.FiatPaymentApi
import com.binance.dev.wallet.balance.WalletDetailActivity
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.edittext.USWidgetEditText

class WithdrawalConfirmActivity : BaseAppActivity() {


    /**
     * Nullable because every access uses a safe call, so updateSubmitState does nothing if it runs
     * before initView has found the button.
     */
    private var confirmButton: Button? = null
    private lateinit var edtVerificationCode: USWidgetEditText
    /**
     * Shared by the text listener, updateSubmitState and the click handler, so all three see the
     * same code.
     */
    private var confirmId = ""
    /**
     * Stays empty when the launching intent lacks the extra; it is passed on unchanged as
     * "bundle_code" on success.
     */
    private var baseAsset = ""

    override fun getPageName(): String = javaClass.simpleName

    override fun hasToolbar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_withdrawal_confirm

    override fun getStatusBarColor(): Int = R.color.grey_900

    override fun initView(savedInstanceState: Bundle?) {

        setToolbarTitle(getString(R.string.confirm_withdrawal))

        confirmButton = findViewById(R.id.btnSubmit)
        edtVerificationCode = findViewById(R.id.edtVerificationCode)

        // addFocusChangeListener also adds a text watcher, so confirmId is copied from the field
        // on each text change and when its focus changes; the button state follows each keystroke.
        addFocusChangeListener(edtVerificationCode.editText!!) {
            confirmId = edtVerificationCode.getTextContent()
            updateSubmitState()
        }

        confirmButton?.setOnClickListener {
            // Repeats the enabled check, so an empty code is never sent even if the button is
            // enabled some other way.
            if (confirmId.isNotEmpty()) {
                submitConfirm(confirmId)
            }
        }

    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // The button starts disabled because confirmId is empty until the field's text first
        // changes.
        updateSubmitState()
        if (intent != null) {
            this.baseAsset = intent.getStringExtra("bundle_base_asset") ?: ""
        }
    }

    private fun updateSubmitState() {
        confirmButton?.isEnabled = confirmId.isNotEmpty()
    }

    private fun submitConfirm(confirmId: String) {


        // If confirmWithdraw returns null, the safe calls stop the chain, so no progress dialog
        // appears and no disposable is kept.
        FiatPaymentApi.confirmWithdraw(confirmId)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribeWith(WithdrawCallback())
            ?.also {
                // The dialog is shown only after the subscription exists, and each callback path
                // hides it again.
                showProgressDialog()
                disposables?.add(it)
            }
    }

    private inner class WithdrawCallback : BaseObserver<String?>() {
        override fun onSuccess(bean: String?) {
            hideProgressDialog()
            // parseBoolean is case-insensitive and accepts only "true". For example, "TRUE"
            // navigates, while "1", "yes" or null show the toast.
            if (bean != null && java.lang.Boolean.parseBoolean(bean)) {
                val intent = Intent(this@WithdrawalConfirmActivity, WalletDetailActivity::class.java)
                intent.putExtra("bundle_code", baseAsset)
                ActivityUtils.startIntent(this@WithdrawalConfirmActivity, intent)
                // Closing this screen after starting the detail screen keeps Back from returning
                // to the spent confirmation form.
                finish()
            } else {
                showToast("failed")
            }
        }

        override fun onError(e: Throwable) {
            // Hiding the dialog first keeps it from staying on screen while the error handler
            // reacts.
            hideProgressDialog()
            NetworkErrorHandler.handleError(this@WithdrawalConfirmActivity, e)
        }
    }

}
