/*
 * Runs two update paths. checkForUpdates asks the server whether an update is needed, guarded by
 * an in-progress flag and a stored prompt-shown status, and reports the force flag to the
 * configured listener. checkForUpdate uses Play in-app updates when supported: it starts an
 * immediate flow for available updates and otherwise shows an update dialog. init must run first,
 * because it sets the context and update manager and clears the stored status, so each init allows
 * one new prompt.
 */
package com.binance.dev.update

import android.app.Activity
import android.content.Context
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.update.listener.CheckResultListenerBuilder
import com.binance.dev.update.model.UpdateCheckResult
import com.binance.dev.update.status.UpdateDialogHelper
import com.binance.dev.update.status.clearShowDialogStatus
import com.binance.dev.update.status.haveShowDialog
import com.binance.dev.update.status.saveShowDialogStatus
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import storage.prefs.SharedPreferenceManager

object Core {
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var applicationContext: Context

    private var checkInProgress: Boolean = false

    private lateinit var listener: CheckResultListenerBuilder

    private fun wasPromptShown(): Boolean {
        return SharedPreferenceManager.getInstance().haveShowDialog()
    }

    private fun clearPromptShown(): Boolean {
        return SharedPreferenceManager.getInstance().clearShowDialogStatus()
    }

    private fun rememberPromptShown() {
        SharedPreferenceManager.getInstance().saveShowDialogStatus(true)
    }

    private fun checkForNetWork() {
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // where CheckResultObserver resets the shared flag and calls the listener.
        RepositoryCentral.accountRepo.checkUpdate()
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe(CheckResultObserver())
    }

    class CheckResultObserver : BaseObserver<UpdateCheckResult>() {
        override fun onComplete() {
            checkInProgress = false
        }


        override fun onError(e: Throwable) {
            checkInProgress = false
        }

        /**
         * A non-null result with isNeedUpdate set stores the shown status and then calls the
         * listener with isNeedForceUpdate. For example, isNeedUpdate=true and
         * isNeedForceUpdate=false invokes action(false). Saving first makes later checkForUpdates
         * calls return early until init clears the status.
         */
        override fun onSuccess(checkResult: UpdateCheckResult?) {
            if (checkResult == null) return
            // Guards the lateinit listener, which is assigned only when checkForUpdates gets past
            // its early returns.
            if (!::listener.isInitialized) return
            if (checkResult.isNeedUpdate) {
                rememberPromptShown()
                listener.action?.invoke(checkResult.isNeedForceUpdate)
            }
        }
    }

    fun checkForUpdates(listenerBuilder: CheckResultListenerBuilder.() -> Unit) {
        // Blocks overlapping checks. The flag is set before the request and cleared when the
        // request completes or fails, or when a stored dialog status ends the check early.
        if (checkInProgress) return
        checkInProgress = true
        if (wasPromptShown()) {
            checkInProgress = false
            return
        }
        // Each accepted call replaces the listener, so only the most recent builder receives
        // results.
        listener = CheckResultListenerBuilder().apply(listenerBuilder)
        checkForNetWork()
    }

    fun init(context: Context) {
        this.applicationContext = context.applicationContext
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        // Clearing at startup lets the server check prompt again once per init.
        clearPromptShown()
    }

    fun checkForUpdate(activity: Activity) {
        // Devices without Play update support skip the Play check and show the dialog directly.
        if (UpdateDialogHelper.isPlayUpdateSupported(applicationContext)) {
            appUpdateManager.appUpdateInfo.apply {
                // If the Play update-info lookup fails, the dialog is shown. On success,
                // UpdateSuccessListener decides between the Play flow and the dialog.
                addOnFailureListener(UpdateFailureListener(activity))
                addOnSuccessListener(UpdateSuccessListener(activity))
            }
        } else {
            UpdateDialogHelper.showUpdateDialog(activity)
        }
    }

    private fun launchUpdateFlow(activity: Activity, appUpdateInfo: AppUpdateInfo) {
        // Starts an immediate update; 1024 is the request code
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, 1024)
    }

    class UpdateFailureListener(private val activity: Activity) : OnFailureListener {
        override fun onFailure(e: Exception) {
            UpdateDialogHelper.showUpdateDialog(activity)
        }

    }

    class UpdateSuccessListener(private val activity: Activity) : OnSuccessListener<AppUpdateInfo> {
        override fun onSuccess(info: AppUpdateInfo) {
            val availability = info.updateAvailability()
            // Only an available update or a developer-triggered update already in progress starts
            // the Play flow, and every other value falls back to the dialog.
            if (availability == UpdateAvailability.UPDATE_AVAILABLE ||
                availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            ) {
                launchUpdateFlow(activity, info)
            } else {
                UpdateDialogHelper.showUpdateDialog(activity)
            }
        }

    }


}
