package com.binance.dev.base.util.os

import android.os.Build

object OsUtils {
    /** ConnectivityManager.registerDefaultNetworkCallback exists from API 24 on. */
    fun supportsNetworkCallback(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
