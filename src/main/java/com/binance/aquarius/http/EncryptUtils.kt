package com.binance.aquarius.http

object EncryptUtils {

    /**
     * The password as the server stores it: the same salted md5 the login screen sends
     * ([SignatureUtils.md5WithSalt] with the email as body and the password as salt).
     */
    fun encryptPassword(email: String, password: String): String =
        SignatureUtils.md5WithSalt(email, password)
}
