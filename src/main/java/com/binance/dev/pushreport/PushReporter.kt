/*
 * Sends push device reports and per-message feedback to the server through
 * RepositoryCentral.reportRepo. reportAction builds a PushReportParam from device, network and
 * notification state. If no JPush registration id exists yet, the action is parked in
 * pendingActions and flushPending replays it later. reportFeedback builds a PushFeedBackParam and
 * puts placeholders in place of null ids. Both requests run through applySchedulers, and their
 * observers ignore both success and failure.
 */
package com.binance.dev.pushreport

import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.binance.dev.App
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.getDeviceId
import com.binance.dev.base.storage.email
import com.binance.dev.base.util.AppContext
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.hydrogen.push.jpush.JPushHelper
import com.binance.us.hydrogen.utils.NetworkUtils
import storage.prefs.SharedPreferenceManager
import java.util.concurrent.CopyOnWriteArraySet

object PushReporter {

    private class ReportObserver : BaseObserver<Boolean>() {
        override fun onSuccess(value: Boolean?) {
        }

        override fun onFailure(throwable: Throwable) {
        }
    }

    private class FeedbackObserver : BaseObserver<Boolean>() {
        override fun onSuccess(value: Boolean?) {
        }

        override fun onFailure(throwable: Throwable) {
        }
    }

    /**
     * Holds actions waiting for a registration id; because it is a set, queuing the same action
     * twice keeps one copy.
     */
    private val pendingActions = CopyOnWriteArraySet<String>()

    private fun getNetworkType(): String {
        val type = try {
            NetworkUtils.getNetworkType(App.instance.applicationContext)
        } catch (t: Throwable) {
            // Any failure reading the network counts as code 0, which is reported as "Unknown";
            // codes outside 0..5 map to an empty string.
            0
        }
        return when (type) {
            5 -> "2G"
            4 -> "3G"
            3 -> "4G"
            2 -> "WIFI"
            1 -> "Ethernet"
            0 -> "Unknown"
            else -> ""
        }
    }

    /**
     * Re-sends every queued action, taking each off the queue before it is sent; an empty
     * queue is a no-op.
     */
    fun flushPending() {
        if (pendingActions.isNotEmpty()) {
            // CopyOnWriteArraySet iterates over a snapshot, so removing items inside the loop is
            // allowed; an action that still has no id is re-added by reportAction.
            pendingActions.forEach {
                pendingActions.remove(it)
                reportAction(it)
            }
        }
    }

    fun reportAction(action: String) {
        val registrationId = JPushHelper.getRegistrationID(AppContext.context)
        // A null or blank id queues the action for flushPending instead of sending it.
        if (registrationId.isNullOrBlank()) {
            pendingActions.add(action)
            return
        }
        val jpushReportParam = PushReportParam.Channels.Jiguang(
            deviceToken = JPushHelper.getRegistrationID(App.instance),
            order = 0,
            sdkVersion = "3.7.1"
        )
        val channel = PushReportParam.Channels(jpushReportParam)
        val extraParam = PushReportParam.Extra(
            iosBundleId = "",
            isGooglePlayApp = true
        )
        // osVersion has no space, so release "13" gives "Android13"; sysNtSwitch reports whether
        // notifications are enabled for the app.
        val params = PushReportParam(
            action = action,
            brand = Build.BRAND,
            channels = channel,
            deviceId = SharedPreferenceManager.getInstance().run { getDeviceId(email) },
            extra = extraParam,
            model = Build.MODEL,
            networkType = getNetworkType(),
            osVersion = "Android" + Build.VERSION.RELEASE,
            sysNtSwitch = NotificationManagerCompat.from(App.instance)
                .areNotificationsEnabled()
        )
        val observable = RepositoryCentral.reportRepo.reportDevice(params)
        observable.applySchedulers()?.subscribeWith(ReportObserver())?.let {
            io.reactivex.disposables.CompositeDisposable().add(it)
        }
    }

    fun reportFeedback(action: String, msgId: String?, pushTraceId: String? = "no push trace id", pushChannel: String? = "no channel") {
        val reportRepo = RepositoryCentral.reportRepo
        val pushInfo = PushFeedBackParam(
            action = action,
            deviceId = SharedPreferenceManager.getInstance().run { getDeviceId(email) },
            msgId = msgId ?: "unknown",
            pushTraceId = pushTraceId ?: "no push trace id",
            pushChannel = pushChannel ?: "no channel"
        )
        // Feedback is sent whether or not a registration id exists. For example,
        // reportFeedback("open", null) sends msgId "unknown" with the default trace and channel
        // placeholders.
        reportRepo.reportFeedback(pushInfo)
            .applySchedulers()
            ?.subscribeWith(FeedbackObserver())
            ?.let { io.reactivex.disposables.CompositeDisposable().add(it) }
    }
}
