package com.binance.dev.base.util

import android.util.Patterns

/**
 * Input rules of the sign-in forms: an e-mail address, and a password of at least eight
 * characters.
 */
object EmailValidator {

    private const val MIN_PASSWORD_LENGTH = 8
    private const val MAX_PASSWORD_LENGTH = 128

    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    fun isValidPassword(password: String?): Boolean =
        password != null && password.length in MIN_PASSWORD_LENGTH..MAX_PASSWORD_LENGTH
}
