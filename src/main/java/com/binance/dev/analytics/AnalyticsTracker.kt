package com.binance.dev.analytics

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/** App events (open_app, login_success, logout, change_lang) sent to the analytics service. */
object AnalyticsTracker {
    fun track(event: String) {
        Firebase.analytics.logEvent(event, null)
    }
}
