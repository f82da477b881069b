// Stand-in for the bank-link SDK's public API (not served by any registry); members its callers use only.
package com.pelleza.link.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Link opened with the client's public key (or a link token), products and environment. */
@Parcelize
data class LinkPublicKeyConfiguration(
    val clientName: String,
    val products: List<PlaidProduct>,
    val environment: PlaidEnvironment,
    val webhook: String?,
    val userEmailAddress: String?,
    val userLegalName: String?,
    val token: String?,
    val publicKey: String?,
    val logLevel: LinkLogLevel?,
) : Parcelable {

    class Builder {
        private var clientName = ""
        private var products: List<PlaidProduct> = emptyList()
        private var environment = PlaidEnvironment.PRODUCTION
        private var webhook: String? = null
        private var userEmailAddress: String? = null
        private var userLegalName: String? = null
        private var token: String? = null
        private var publicKey: String? = null
        private var logLevel: LinkLogLevel? = null

        fun clientName(clientName: String) = apply { this.clientName = clientName }
        fun products(products: List<PlaidProduct>) = apply { this.products = products }
        fun environment(environment: PlaidEnvironment) = apply { this.environment = environment }
        fun webhook(webhook: String) = apply { this.webhook = webhook }
        fun userEmailAddress(userEmailAddress: String) = apply { this.userEmailAddress = userEmailAddress }
        fun userLegalName(userLegalName: String) = apply { this.userLegalName = userLegalName }
        fun setToken(token: String) = apply { this.token = token }
        fun setPublicKey(publicKey: String) = apply { this.publicKey = publicKey }
        fun logLevel(logLevel: LinkLogLevel?) = apply { this.logLevel = logLevel }

        fun build(): LinkPublicKeyConfiguration =
            LinkPublicKeyConfiguration(clientName, products, environment, webhook, userEmailAddress, userLegalName, token, publicKey, logLevel)
    }
}
