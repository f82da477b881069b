package com.pelleza.internal

import com.pelleza.internal.link.LinkWebViewActivity

/** Last known lifecycle state of the Link activity (the web flow pauses while it is in the background). */
object LinkWebViewState {
    @Volatile
    var activityState: LinkWebViewActivity.LifecycleState? = null
        private set

    fun onActivityStateChanged(activity: LinkWebViewActivity, state: LinkWebViewActivity.LifecycleState) {
        activityState = state
        Logger.log("${activity.getActivityName()} ${state.name.lowercase()}")
    }
}
