/*
 * Holds a two-field protobuf message built on pbandk: a success flag and an exit status string,
 * plus any unknown fields read while decoding. The companion builds its descriptor lazily, and
 * decoding and merging are handed to the shared decodeWithImpl and protoMergeImpl helpers.
 */
package com.pelleza.internal.core.protos.link.workflow.primitives

import com.pelleza.internal.decodeWithImpl
import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/** How a Link session ended, as a sink pane reports it: success, or the exit status. */
data class SDKResult(
    val success: Boolean = false,
    val exitStatus: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    override operator fun plus(other: Message?): SDKResult = protoMergeImpl(other)
    /**
     * Every instance returns the companion's single descriptor instead of building its own.
     */
    override val descriptor: MessageDescriptor<SDKResult> get() = Companion.descriptor
    /**
     * Computed once per instance, on first access; this holds because every field is a val, so the
     * encoded size cannot change afterwards.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<SDKResult> {
        /**
         * All defaults: success false, exitStatus empty, no unknown fields.
         */
        val defaultInstance: SDKResult by lazy { SDKResult() }

        override fun decodeWith(u: MessageDecoder): SDKResult = SDKResult.decodeWithImpl(u)

        /**
         * Field numbers 1 and 2 fix the wire format, so renumbering them breaks decoding of data
         * encoded earlier; jsonName gives the camelCase JSON keys.
         */
        override val descriptor: MessageDescriptor<SDKResult> by lazy {
            MessageDescriptor(
                messageClass = SDKResult::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(this::descriptor, "success", 1, FieldDescriptor.Type.Primitive.Bool(), SDKResult::success, jsonName = "success"),
                    FieldDescriptor(this::descriptor, "exit_status", 2, FieldDescriptor.Type.Primitive.String(), SDKResult::exitStatus, jsonName = "exitStatus")
                )
            )
        }
    }
}
