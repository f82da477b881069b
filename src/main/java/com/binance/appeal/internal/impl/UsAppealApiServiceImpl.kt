/*
 * Starts the appeal flow for one encrypted payment id. It fetches that payment's appeal status on
 * the IO scheduler and handles the result on the main thread. Known status codes open a dialog
 * that cannot be cancelled, and any other result starts AppealTransitionActivity with the id as an
 * extra. The subscription is tied to the calling activity's lifecycle and is disposed when that
 * activity is destroyed.
 */
package com.binance.appeal.internal.impl

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import module.core.service.api.ServiceLocator
import com.binance.appeal.api.AppealDialogContent
import com.binance.appeal.api.AppealLauncher
import com.binance.appeal.internal.R
import com.binance.appeal.internal.activities.AppealTransitionActivity
import com.binance.appeal.internal.model.AppealStatusInfo
import com.binance.appeal.internal.repository.central.AppealRepositoryCentral
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.launcher.api.LauncherApi
import com.components.basic.dialogs.BncCommonDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UsAppealApiServiceImpl : AppealLauncher {
    override fun start(context: FragmentActivity, encryptPaymentId: String) {


        // Each step uses a safe call, so if fetchAppealStatus returns null, nothing is subscribed
        // and no lifecycle observer is added.
        AppealRepositoryCentral.appealRepo.fetchAppealStatus(encryptPaymentId)?.subscribeOn(Schedulers.io())?.observeOn(
            AndroidSchedulers.mainThread())?.subscribeWith(object : BaseObserver<AppealStatusInfo?>() {


            override fun onSuccess(resp: AppealStatusInfo?) {
                // A null response gives a null stat, which matches no branch and falls to else, so
                // it also opens the appeal flow.
                val stat = resp?.stat
                // Known status codes show a status dialog; any other status opens the appeal flow
                when (stat) {
                    // The lambda given to MismatchContent opens the main screen through
                    // LauncherApi. That service is looked up only when the lambda runs.
                    4 -> showAppealStatusDialog(context.supportFragmentManager, AppealDialogContent.MismatchContent {
                        ServiceLocator.getService(
                            LauncherApi::class.java
                        ).openMainFromContext(context= context)})

                    // Statuses 5 and 6 show the same under-review dialog. For example, stat = 6
                    // takes this branch and not else.
                    5, 6 -> showAppealStatusDialog(context.supportFragmentManager, AppealDialogContent.UnderReviewContent())
                    7 -> showAppealStatusDialog(context.supportFragmentManager, AppealDialogContent.RejectedContent())
                    8 -> showAppealStatusDialog(context.supportFragmentManager, AppealDialogContent.ApprovedContent())
                    else ->{
                        val intent = Intent(context, AppealTransitionActivity::class.java)
                        // The transition activity must read the id under this exact key.
                        intent.putExtra("bundle_appeal_encrypt_payment_id", encryptPaymentId)
                        context.startActivity(intent)
                    }
                }
            }

            override fun onFailure(e: Throwable) {

            }
        })?.apply {
            // Disposing on ON_DESTROY stops onSuccess from using this activity's fragment manager
            // or context after the activity is gone.
            context.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) dispose()
            })
        }
    }


    /**
     * Builds a two-button dialog entirely from the content object's getters. Each click invokes
     * the matching action only when the getter returns one, and otherwise does nothing.
     */
    fun showAppealStatusDialog(fragmentManager: FragmentManager, statusConfig: AppealDialogContent) {
        val dialog = BncCommonDialog(
            title = statusConfig.getTitle(),
            content = statusConfig.getContent(),
            leftButtonText = statusConfig.getConfirmText(),
            rightButtonText = statusConfig.getSecondaryText(),
            leftClickListener = { statusConfig.getConfirmAction()?.invoke() },
            rightClickListener = { statusConfig.getSecondaryAction()?.invoke() },
            rightBtnColor = R.color.grey_0,
            leftBtnColor = R.color.grey_0
        )
        // Back press cannot dismiss the dialog, so the user has to leave through one of its
        // buttons.
        dialog.isCancelable = false
        dialog.dialog?.setCanceledOnTouchOutside(false)
        // The tag lets the dialog be found by name in the fragment manager.
        dialog.show(fragmentManager, "AppealStatusDialog")
    }
}
