/*
 * An enum whose named members are UNKNOWN at 0 and WEBVIEW at 1. Any other number maps to an
 * UNRECOGNIZED instance.
 */
package com.pelleza.internal.core.protos.link.workflow.primitives

import pbandk.Message

/** How the host app shows Link. */
sealed class IntegrationMode(override val value: Int, override val name: String? = null) : Message.Enum {
    override fun equals(other: Any?): Boolean = other is IntegrationMode && other.value == value
    override fun hashCode(): Int = value.hashCode()
    /**
     * UNRECOGNIZED has no name, so the toString of fromValue(9) is
     * IntegrationMode.UNRECOGNIZED(value=9).
     */
    override fun toString(): String = "IntegrationMode.${name ?: "UNRECOGNIZED"}(value=$value)"

    object UNKNOWN : IntegrationMode(0, "INTEGRATION_MODE_UNKNOWN")
    object WEBVIEW : IntegrationMode(1, "INTEGRATION_MODE_WEBVIEW")
    class UNRECOGNIZED(value: Int) : IntegrationMode(value)

    companion object : Message.Enum.Companion<IntegrationMode> {
        val values: List<IntegrationMode> by lazy { listOf(UNKNOWN, WEBVIEW) }
        /**
         * Returns the shared WEBVIEW object for 1, but creates a new UNRECOGNIZED on every miss.
         */
        override fun fromValue(value: Int): IntegrationMode = values.firstOrNull { it.value == value } ?: UNRECOGNIZED(value)
        /**
         * UNRECOGNIZED values have a null name, so they never match here; an unlisted name throws.
         */
        override fun fromName(name: String): IntegrationMode = values.firstOrNull { it.name == name } ?: throw IllegalArgumentException("No IntegrationMode with name: $name")
    }
}
