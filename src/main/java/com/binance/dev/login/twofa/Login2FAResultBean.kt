/*
 * Login2FA result holding a success flag and an error code, with success defaulting to false.
 */
package com.binance.dev.login.twofa

data class Login2FAResultBean(
    val success: Boolean = false,
    val errorCode: String = ""
)
