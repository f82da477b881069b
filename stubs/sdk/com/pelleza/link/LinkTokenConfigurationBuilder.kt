// Stand-in for the bank-link SDK's public API (not served by any registry); members its callers use only.
package com.pelleza.link

import com.pelleza.link.configuration.LinkTokenConfiguration

/** Builds a link-token configuration: linkTokenConfiguration { token = ...; logLevel = ... }. */
fun linkTokenConfiguration(block: LinkTokenConfiguration.Builder.() -> Unit): LinkTokenConfiguration =
    LinkTokenConfiguration.Builder().apply(block).build()
