/*
 * A protobuf message holding the open id and SDK version for one Link opening. It merges and
 * decodes through the reflection helpers, with a descriptor created lazily in the companion.
 */
package com.pelleza.internal.core.protos.analytical

import com.pelleza.internal.decodeWithImpl
import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/** Analytics record: how Link was opened (open id and SDK version). */
data class LinkAnalyticsOpenDetails(
    val linkOpenId: String = "",
    val sdkVersion: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merge example: (x, version at default) plus (id at default, y) gives (x, y). Each string
     * field takes the other message's value only when that value is non-default.
     */
    override operator fun plus(other: Message?): LinkAnalyticsOpenDetails = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<LinkAnalyticsOpenDetails> get() = Companion.descriptor
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<LinkAnalyticsOpenDetails> {
        val defaultInstance: LinkAnalyticsOpenDetails by lazy { LinkAnalyticsOpenDetails() }

        /**
         * Any field absent from the wire keeps its constructor default, and a field repeated on
         * the wire keeps its last value.
         */
        override fun decodeWith(u: MessageDecoder): LinkAnalyticsOpenDetails = LinkAnalyticsOpenDetails.decodeWithImpl(u)

        /**
         * The descriptor is built once on first access. Every instance's descriptor getter returns
         * this same object.
         */
        override val descriptor: MessageDescriptor<LinkAnalyticsOpenDetails> by lazy {
            MessageDescriptor(
                messageClass = LinkAnalyticsOpenDetails::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(this::descriptor, "link_open_id", 1, FieldDescriptor.Type.Primitive.String(), LinkAnalyticsOpenDetails::linkOpenId, jsonName = "linkOpenId"),
                    FieldDescriptor(this::descriptor, "sdk_version", 2, FieldDescriptor.Type.Primitive.String(), LinkAnalyticsOpenDetails::sdkVersion, jsonName = "sdkVersion")
                )
            )
        }
    }
}
