/*
 * A protobuf message holding one session id and an ordered list of event names. Merging and
 * decoding go through the shared reflection helpers, and a lazily built companion descriptor
 * describes both fields.
 */
package com.pelleza.internal.core.protos.analytical

import com.pelleza.internal.decodeWithImpl
import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/** Analytics record: Link events of a session, by name, in the order they happened. */
data class LinkAnalyticsEvents(
    val linkSessionId: String = "",
    val eventNames: List<String> = emptyList(),
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merge example: (s1, [open]) plus (id left at its default, [close]) gives (s1, [open,
     * close]). A string is replaced only by a non-default value, while lists concatenate.
     */
    override operator fun plus(other: Message?): LinkAnalyticsEvents = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<LinkAnalyticsEvents> get() = Companion.descriptor
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<LinkAnalyticsEvents> {
        val defaultInstance: LinkAnalyticsEvents by lazy { LinkAnalyticsEvents() }

        /**
         * Chunks of event_names are appended in wire order, so two occurrences carrying a and then
         * b give [a, b].
         */
        override fun decodeWith(u: MessageDecoder): LinkAnalyticsEvents = LinkAnalyticsEvents.decodeWithImpl(u)

        override val descriptor: MessageDescriptor<LinkAnalyticsEvents> by lazy {
            // Passing this::descriptor as a reference lets each field point back to this
            // descriptor without reading it while it is still being built. Field numbers 1 and 2
            // fix the wire format.
            MessageDescriptor(
                messageClass = LinkAnalyticsEvents::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(this::descriptor, "link_session_id", 1, FieldDescriptor.Type.Primitive.String(), LinkAnalyticsEvents::linkSessionId, jsonName = "linkSessionId"),
                    FieldDescriptor(this::descriptor, "event_names", 2, FieldDescriptor.Type.Repeated(FieldDescriptor.Type.Primitive.String()), LinkAnalyticsEvents::eventNames, jsonName = "eventNames")
                )
            )
        }
    }
}
