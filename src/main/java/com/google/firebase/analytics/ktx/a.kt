@file:JvmName("a")

package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

val Firebase.analytics: FirebaseAnalytics
  get() {
    if (a == null) {
      synchronized(b) {
        // Checked again under the lock so only the first of concurrent callers fetches the
        // instance.
        if (a == null) {
          a = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
        }
      }
    }
    return a!!
  }

@Volatile private var a: FirebaseAnalytics? = null

private val b = Any()
