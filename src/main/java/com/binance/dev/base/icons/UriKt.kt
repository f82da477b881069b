/*
 * Classifies deep-link URIs and URL strings as the site root, a universal link, a registration
 * path or a page open without login. Universal links are marked by the bncus scheme or the
 * universal_JHHGDSKDJ segment, and parseUniversalUrl strips that marker before parsing.
 */
package com.binance.dev.base.icons

import android.net.Uri

/**
 * This is an exact string match, so a null Uri, which prints as "null", or a root without its
 * trailing slash gives false.
 */
fun Uri?.isSiteRootUrl(): Boolean = "$this" == "https://exchange.example/"

fun Uri?.isUniversalLink(): Boolean {
    return if (this == null) {
        false
    } else if (scheme == "bncus") {
        true
    } else {
        pathSegments?.getOrNull(0) == "universal_JHHGDSKDJ"
    }
}

fun String?.isUniversalUrlString(): Boolean {
    // This is looser than isUniversalLink: the marker may appear anywhere in the string, not only
    // as the first path segment.
    return this?.startsWith("bncus") == true || this?.contains("universal_JHHGDSKDJ") == true
}

fun Uri?.isRegistrationPath(): Boolean {
    return this@isRegistrationPath?.path?.contains("/auth/registration") == true
}

fun String?.isRegistrationUrlString(): Boolean {
    return this?.contains("/auth/registration") == true
}

fun Uri.isLoginNotRequired(): Boolean {
    return (
        path == "/home/main"
            || path == "/markets/main"
            || path == "/markets/detail"
        )
}

fun String.parseUniversalUrl(): Uri {
    val uri = if (contains("universal_JHHGDSKDJ")) {
        replace("/universal_JHHGDSKDJ", "")
    } else {
        this
    }
    return Uri.parse(uri)
}

/** A link to the app's own site over https, any path (the host isSiteRootUrl and DeepLinkRoute use). */
fun Uri?.isBinanceUsUrl(): Boolean = this?.scheme == "https" && this.host == "exchange.example"
