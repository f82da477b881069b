/*
 * An enum with one named member, UNKNOWN at 0. Every other number maps to an UNRECOGNIZED instance
 * that carries it.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.Message

/** An image bundled with the SDK, named by number instead of sent as bytes or URL. */
sealed class SDKAsset(override val value: Int, override val name: String? = null) : Message.Enum {
    /**
     * Equality ignores the subclass, so UNRECOGNIZED(0) equals UNKNOWN.
     */
    override fun equals(other: Any?): Boolean = other is SDKAsset && other.value == value
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = "SDKAsset.${name ?: "UNRECOGNIZED"}(value=$value)"

    object UNKNOWN : SDKAsset(0, "SDK_ASSET_UNKNOWN")
    class UNRECOGNIZED(value: Int) : SDKAsset(value)

    companion object : Message.Enum.Companion<SDKAsset> {
        val values: List<SDKAsset> by lazy { listOf(UNKNOWN) }
        /**
         * Does a linear scan over values. For example, fromValue(3) returns a new UNRECOGNIZED(3),
         * which prints as SDKAsset.UNRECOGNIZED(value=3).
         */
        override fun fromValue(value: Int): SDKAsset = values.firstOrNull { it.value == value } ?: UNRECOGNIZED(value)
        override fun fromName(name: String): SDKAsset = values.firstOrNull { it.name == name } ?: throw IllegalArgumentException("No SDKAsset with name: $name")
    }
}
