// Stand-in for the identity-verification SDK's document types (com.ixrerex; not served by any registry).
package com.ixrerex.nv.data.document

enum class NVDocumentType {
    PASSPORT, DRIVER_LICENSE, IDENTITY_CARD, VISA;

    companion object {
        /** The type whose name matches [value], ignoring case; null for an unknown name. */
        @JvmStatic
        fun fromString(value: String?): NVDocumentType? = values().firstOrNull { it.name.equals(value, true) }
    }
}
