/*
 * Carries two string fields, numbered 1 and 2, with no nested messages. Decoding goes through
 * decodeWithImpl and merging through protoMergeImpl. The lazily built descriptor maps event_name
 * and view_name to the getters used when encoding. A field absent from the input keeps its
 * default.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.decodeWithImpl
import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * An event a pane reports to the host app's Link event listener: the event name and the view the
 * user is on (names as the public API's LinkEventName / LinkEventViewName).
 */
data class SDKEvent(
    val eventName: String = "",
    val viewName: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    override operator fun plus(other: Message?): SDKEvent = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<SDKEvent> get() = Companion.descriptor
    /**
     * Worked out on first access and cached for this instance.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<SDKEvent> {
        val defaultInstance: SDKEvent by lazy { SDKEvent() }

        override fun decodeWith(u: MessageDecoder): SDKEvent = SDKEvent.decodeWithImpl(u)

        /**
         * Neither entry is a oneof member, so both strings may be set in one message.
         */
        override val descriptor: MessageDescriptor<SDKEvent> by lazy {
            MessageDescriptor(
                messageClass = SDKEvent::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(this::descriptor, "event_name", 1, FieldDescriptor.Type.Primitive.String(), SDKEvent::eventName, jsonName = "eventName"),
                    FieldDescriptor(this::descriptor, "view_name", 2, FieldDescriptor.Type.Primitive.String(), SDKEvent::viewName, jsonName = "viewName")
                )
            )
        }
    }
}
