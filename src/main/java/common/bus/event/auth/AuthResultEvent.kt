package common.bus.event.auth

/** A failed 2FA submission: the error message and the server's error code, if any. */
data class AuthResultEvent(val message: String?, val code: String?)
