/*
 * Runs account deactivation behind a confirmation dialog. Clicking the disable view shows the
 * dialog, and its right button calls the account repository's disableAccount on the io scheduler.
 * Success clears the stored login and broadcasts a logout, while failure handles the error and
 * shows its message as a toast. The dialog is kept in a field so that the button and request
 * callbacks can all dismiss it, and both subscriptions are added to disposables.
 */
package com.binance.dev.activities.deactivate

import android.os.Bundle
import android.view.View
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.clearLoginInfo
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.components.basic.dialogs.BncCommonDialog
import storage.prefs.SharedPreferenceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeactivateActivity : BaseAppActivity() {


    private var logTag = javaClass.simpleName
    private var layoutResId = R.layout.activity_deactivate
    private var toolbarEnabled = true


    override fun hasToolbar(): Boolean = toolbarEnabled


    override fun getLayoutId(): Int = layoutResId


    override fun getPageName(): String = logTag

    /**
     * Returns true, so the screen is marked for closing on logout, which a successful deactivation
     * below broadcasts.
     */
    override fun shouldFinishOnLogout(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {


        setTitle(getResources().getString(R.string.deactivate_account))

        val disableBtn = findViewById<View>(R.id.disable_account)
        // The click subscription goes into disposables, so its lifetime follows the activity's
        // disposable set.
        ViewClickUtil.subscribeClick(disableBtn, disposables) {

            var activity = this@DeactivateActivity

            // The left-button lambda only dismisses the dialog; the right-button lambda starts the
            // deactivation request.
            var dialog = BncCommonDialog(getString(R.string.delete_account_dialog_title), getString(R.string.delete_account_dialog_tips), getString(R.string.delete_account_dialog_left), getString(R.string.delete_account_dialog_right), {

                dismissCurrentDialog()

            }, {

                showProgressDialog()

                // The work runs on the io scheduler and results arrive on the main thread, so the
                // observer callbacks can safely update dialogs and views.
                RepositoryCentral.accountRepo.disableAccount()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.let {

                    val observer = it.subscribeWith(object : BaseObserver<String>() {


                        // Both the progress dialog and the confirmation dialog close before the
                        // error is passed to handleThrowable and its message is toasted.
                        override fun onFailure(e: Throwable) {
                            hideProgressDialog()
                            dismissCurrentDialog()
                            handleThrowable(e)
                            showToast(e.message)
                        }


                        override fun onSuccess(data: String?) {
                            hideProgressDialog()
                            dismissCurrentDialog()

                            // The account is gone: drop the stored login and announce the logout
                            clearLoginInfo(SharedPreferenceManager.getInstance())
                            sendBroadcastAction("bc_user_logout")
                        }


                    })
                    // Adding the request to disposables lets the pending call be disposed together
                    // with the click subscription.
                    disposables?.add(observer)
                }

            })

            dialog.setRightBtnColor(R.color.grey_0)

            // With cancel and outside touch both disabled, only the buttons or the request
            // callbacks can close the dialog.
            dialog.isCancelable = false

            run {
                dialog.dialog?.setCanceledOnTouchOutside(false)
            }

            val fmg = activity.getSupportFragmentManager()

            // Appending the current time gives each shown dialog its own fragment tag.
            dialog.show(fmg, "DeactivateActivity" + System.currentTimeMillis())

            // The field is set right after show, and the button callbacks run later, so
            // dismissCurrentDialog finds this dialog.
            activity.dialog = dialog

        }


    }


    override fun initListeners(savedInstanceState: Bundle?) {


    }

    /**
     * Holds the most recently shown confirmation dialog and stays null until the first click.
     */
    private var dialog : BncCommonDialog? = null

    private fun dismissCurrentDialog() {
         // Dismissing with state loss allowed avoids an exception if the request finishes after
         // the activity's state was saved.
         dialog?.run {
            dismissAllowingStateLoss()
                }
    }


}
