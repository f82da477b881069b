package com.pelleza.internal

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connected network (Link cannot run without one). */
@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
