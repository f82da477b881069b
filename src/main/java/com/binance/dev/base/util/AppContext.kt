/*
 * Holds the process Application and its application context once init has run, so code without a
 * Context can reach them; reading either before init throws NullPointerException.
 */
package com.binance.dev.base.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppContext {
    private var contextHolder: Context? = null
    private var applicationHolder: Application? = null

    fun init(application: Application) {
        contextHolder = application.applicationContext
        applicationHolder = application
    }

    val context: Context get() = contextHolder!!
    val application: Application get() = applicationHolder!!
}
