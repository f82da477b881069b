/*
 * An enum with two named members, UNKNOWN at 0 and ANDROID at 1. Any other wire number becomes an
 * UNRECOGNIZED instance holding that number.
 */
package com.pelleza.internal.core.protos.link.workflow.primitives

import pbandk.Message

/** Platform of the SDK that runs a Link session. */
sealed class ClientType(override val value: Int, override val name: String? = null) : Message.Enum {
    /**
     * Compares numbers only, so UNRECOGNIZED(1) equals ANDROID and hashes the same.
     */
    override fun equals(other: Any?): Boolean = other is ClientType && other.value == value
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = "ClientType.${name ?: "UNRECOGNIZED"}(value=$value)"

    object UNKNOWN : ClientType(0, "CLIENT_TYPE_UNKNOWN")
    object ANDROID : ClientType(1, "CLIENT_TYPE_ANDROID")
    class UNRECOGNIZED(value: Int) : ClientType(value)

    companion object : Message.Enum.Companion<ClientType> {
        val values: List<ClientType> by lazy { listOf(UNKNOWN, ANDROID) }
        override fun fromValue(value: Int): ClientType = values.firstOrNull { it.value == value } ?: UNRECOGNIZED(value)
        /**
         * Matches the full proto name: fromName("CLIENT_TYPE_ANDROID") gives ANDROID, while
         * "ANDROID" throws IllegalArgumentException.
         */
        override fun fromName(name: String): ClientType = values.firstOrNull { it.name == name } ?: throw IllegalArgumentException("No ClientType with name: $name")
    }
}
