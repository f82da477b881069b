/*
 * Singleton lifecycle listener that finishes a preset number of activities as they resume and
 * turns the return to a BardActivity into a back event. While finishCount is above zero, each
 * resumed activity is finished and the count drops by one. After that, the first resume of a
 * BardActivity only marks it, and its next resume sends a back event when any activity is started,
 * then unregisters the listener. startedCount follows start and stop calls. reset sets both
 * counters to zero.
 */
package com.binance.dev.hybrid

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlin.LazyThreadSafetyMode

class BackManager private constructor() : Application.ActivityLifecycleCallbacks {

    private var finishCount: Int = 0
    private var startedCount: Int = 0

    fun reset() {
        finishCount = 0
        startedCount = 0
    }

    fun setFinishCount(finishCount: Int) {
        this.finishCount = finishCount
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Example: with finishCount 2, the next two activities to resume are finished, and the
        // third is handled by the branch below.
        if (finishCount > 0) {
            activity.finish()

            --finishCount
        } else {
            if (activity is BardActivity) {
                if (activity.isAfterFirstResume()) {
                    // The back event is skipped when no activity is counted as started.
                    if (startedCount > 0) {
                        activity.sendBackEvent()
                    }

                    // Handling happens only once; after this the listener gets no more lifecycle
                    // events.
                    activity.application.unregisterActivityLifecycleCallbacks(this)
                } else {
                    activity.setAfterFirstResume(true)
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {
        ++startedCount
    }

    override fun onActivityStopped(activity: Activity) {
        --startedCount
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    companion object {

        /**
         * The synchronized lazy builds one shared instance even when several threads reach it at
         * once.
         */
        private val instanceLazy: Lazy<BackManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BackManager() }

        val instance: BackManager
            get() = instanceLazy.value
    }
}
