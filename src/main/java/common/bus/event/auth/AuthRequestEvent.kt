package common.bus.event.auth

/** A 2FA code entered by the user, with its auth type ("GOOGLE", "SMS", ...). */
data class AuthRequestEvent(val code: String, val authType: String)
