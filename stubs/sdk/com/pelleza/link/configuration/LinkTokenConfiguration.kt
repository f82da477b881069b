// Stand-in for the bank-link SDK's public API (not served by any registry); members its callers use only.
package com.pelleza.link.configuration

/** Link opened with a link token the host app's server got for this session. */
class LinkTokenConfiguration(val token: String, val logLevel: LinkLogLevel?) {

    class Builder {
        var token: String? = null
        var logLevel: LinkLogLevel? = null

        fun build(): LinkTokenConfiguration = LinkTokenConfiguration(token.orEmpty(), logLevel)
    }

    internal fun toPublicKeyConfiguration(): LinkPublicKeyConfiguration =
        LinkPublicKeyConfiguration.Builder().apply { setToken(token) }.logLevel(logLevel).build()
}
