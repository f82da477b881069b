// Stand-in for the bank-link SDK's public API (not served by any registry); members its callers use only.
package com.pelleza.link.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The user linked an account: the public token to exchange on the host app's server, and the accounts. */
@Parcelize
data class LinkSuccess(val publicToken: String, val metadata: LinkSuccessMetadata) : Parcelable

@Parcelize
data class LinkSuccessMetadata(val accounts: List<LinkAccount>) : Parcelable

@Parcelize
data class LinkAccount(val id: String, val verificationStatus: LinkAccountVerificationStatus?) : Parcelable

/** Verification state of a linked account; [json] is its wire name. */
sealed class LinkAccountVerificationStatus(val json: String) : Parcelable {
    @Parcelize
    object MANUALLY_VERIFIED : LinkAccountVerificationStatus("manually_verified")

    @Parcelize
    object PENDING_AUTOMATIC_VERIFICATION : LinkAccountVerificationStatus("pending_automatic_verification")

    @Parcelize
    object PENDING_MANUAL_VERIFICATION : LinkAccountVerificationStatus("pending_manual_verification")

    @Parcelize
    data class UNKNOWN(val value: String) : LinkAccountVerificationStatus(value)
}

/** The user left Link without linking an account; [error] says why when it was an error. */
@Parcelize
data class LinkExit(val error: LinkError? = null) : Parcelable

@Parcelize
data class LinkError(val errorCode: String, val errorMessage: String) : Parcelable {
    companion object {
        fun fromException(exception: Exception?): LinkError = LinkError(
            exception?.javaClass?.simpleName ?: "UNKNOWN_ERROR",
            exception?.message ?: "",
        )
    }
}
