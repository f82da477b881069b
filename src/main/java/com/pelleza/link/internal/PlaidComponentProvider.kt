package com.pelleza.link.internal

import android.app.Application

/** Gives the SDK's application-wide component, created on first use. */
interface PlaidComponentProvider<T> {
    fun providePlaidComponent(application: Application): T
}
