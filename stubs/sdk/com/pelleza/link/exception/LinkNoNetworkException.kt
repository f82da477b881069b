// Stand-in for the bank-link SDK's public API (not served by any registry); members its callers use only.
package com.pelleza.link.exception

/** Link cannot run: the device has no network. */
object LinkNoNetworkException : Exception("No network connection") {
    private fun readResolve(): Any = LinkNoNetworkException
}
