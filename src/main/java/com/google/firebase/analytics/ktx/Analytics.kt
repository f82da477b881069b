/*
 * Exposes one process-wide FirebaseAnalytics as a Firebase extension property, created on first
 * access from the default app's context with double-checked locking on a volatile field.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

val Firebase.analytics: FirebaseAnalytics
  get() {
    if (instance == null) {
      synchronized(lock) {
        if (instance == null) {
          instance = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
        }
      }
    }
    return instance!!
  }

@Volatile private var instance: FirebaseAnalytics? = null

private val lock = Any()
