/*
 * A logged-in snapshot whose toString prints the flag, the user id and the token.
 */
package com.binance.dev.base.util.loginstate

sealed class LoginState {
    data class LoggedIn(val isLogin: Boolean, val userId: String, val token: String) : LoginState() {
        override fun toString(): String = "LoginState(isLogin=$isLogin, userId=$userId, token=$token)"
    }
}
