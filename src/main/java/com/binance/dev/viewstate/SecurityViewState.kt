/*
 * Holds security settings: gAuth is fixed, while mobileAuth and the device count can change.
 */
package com.binance.dev.viewstate

data class SecurityViewState(

        val gAuth: Boolean = false,
        var mobileAuth: Boolean = false,
        var numOfSignedDevices: Int = 0


)
