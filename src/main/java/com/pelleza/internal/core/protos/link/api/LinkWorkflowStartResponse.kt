/*
 * Models, as a pbandk protobuf message, the reply to starting a link workflow: a session id, the
 * pane to show next, more panes, a request id and a nested Events message with the SDK events for
 * on-appear. Each companion builds a lazy MessageDescriptor that ties every Kotlin property to its
 * proto name, field number, JSON name and type. Decoding enters through the companion's decodeWith
 * and merging through plus; both hand the work to shared internal helpers.
 */
package com.pelleza.internal.core.protos.link.api

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneRendering
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SDKEvent
import com.pelleza.internal.decodeWithImpl
import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Proto3 defaults stand for absent fields: strings are empty, lists are empty, and the message
 * fields nextPane and events are null. unknownFields keeps any field whose number the descriptor
 * does not list.
 */
public data class LinkWorkflowStartResponse(
    public val workflowSessionId: String = "",
    public val nextPane: PaneRendering? = null,
    public val additionalPanes: List<PaneRendering> = emptyList(),
    public val requestId: String = "",
    public val events: Events? = null,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Sent as field 5 of the outer message. Its only listed field is on_appear, number 1, a
     * repeated list of SDKEvent messages.
     */
    public data class Events(
        public val onAppear: List<SDKEvent> = emptyList(),
        override val unknownFields: Map<Int, UnknownField> = emptyMap()
    ) : Message {
        /**
         * Merging with another message is done by protoMergeImpl, typed to return Events.
         */
        override operator fun plus(other: Message?): Events = protoMergeImpl(other)

        override val descriptor: MessageDescriptor<Events>
            get() = Companion.descriptor

        /**
         * Computed once per instance on first access and cached after that.
         */
        override val protoSize: Int by lazy { super.protoSize }

        public companion object : Message.Companion<Events> {
            /**
             * Lazily built instance in which every field holds its default.
             */
            public val defaultInstance: Events by lazy { Events() }

            override val descriptor: MessageDescriptor<Events> by lazy {
                // messageDescriptor is passed as the lambda { descriptor }. The lambda defers the
                // lookup, so each field can refer back to the descriptor that is still being built
                // inside this lazy block.
                MessageDescriptor(
                    messageClass = Events::class,
                    messageCompanion = this,
                    fields = listOf(
                        FieldDescriptor(
                                messageDescriptor = { descriptor },
                                name = "on_appear",
                                number = 1,
                                type = FieldDescriptor.Type.Repeated(
                                    valueType = FieldDescriptor.Type.Message(
                                            messageCompanion = SDKEvent.Companion
                                    )
                                ),
                                jsonName = "onAppear",
                                value = Events::onAppear
                        )
                    )
                )
            }

            /**
             * Reads an Events from the decoder through the shared decodeWithImpl helper.
             */
            override fun decodeWith(u: MessageDecoder): Events = Events.decodeWithImpl(u)
        }
    }

    /**
     * Merges through protoMergeImpl, the same path Events uses.
     */
    override operator fun plus(other: Message?): LinkWorkflowStartResponse = protoMergeImpl(other)

    override val descriptor: MessageDescriptor<LinkWorkflowStartResponse>
        get() = Companion.descriptor

    /**
     * Cached like the nested size. Encoding this message again reuses the stored value.
     */
    override val protoSize: Int by lazy { super.protoSize }

    public companion object : Message.Companion<LinkWorkflowStartResponse> {
        /**
         * Equivalent to LinkWorkflowStartResponse(), so all five fields and unknownFields hold
         * defaults.
         */
        public val defaultInstance: LinkWorkflowStartResponse by lazy {
            LinkWorkflowStartResponse()
        }

        override val descriptor: MessageDescriptor<LinkWorkflowStartResponse> by lazy {
            // Field numbers run from 1 to 5 in declaration order. The snake_case names are the
            // proto names, and the camelCase jsonName values are the keys used in JSON.
            // additional_panes (3) is the only repeated field. next_pane (2) and events (5) are
            // singular messages.
            MessageDescriptor(
                messageClass = LinkWorkflowStartResponse::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                            messageDescriptor = { descriptor },
                            name = "workflow_session_id",
                            number = 1,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "workflowSessionId",
                            value = LinkWorkflowStartResponse::workflowSessionId
                    ),
                    FieldDescriptor(
                            messageDescriptor = { descriptor },
                            name = "next_pane",
                            number = 2,
                            type = FieldDescriptor.Type.Message(
                                    messageCompanion = PaneRendering.Companion
                            ),
                            jsonName = "nextPane",
                            value = LinkWorkflowStartResponse::nextPane
                    ),
                    FieldDescriptor(
                            messageDescriptor = { descriptor },
                            name = "additional_panes",
                            number = 3,
                            type = FieldDescriptor.Type.Repeated(
                                valueType = FieldDescriptor.Type.Message(
                                            messageCompanion = PaneRendering.Companion
                                    )
                            ),
                            jsonName = "additionalPanes",
                            value = LinkWorkflowStartResponse::additionalPanes
                    ),
                    FieldDescriptor(
                            messageDescriptor = { descriptor },
                            name = "request_id",
                            number = 4,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "requestId",
                            value = LinkWorkflowStartResponse::requestId
                    ),
                    FieldDescriptor(
                            messageDescriptor = { descriptor },
                            name = "events",
                            number = 5,
                            type = FieldDescriptor.Type.Message(
                                    messageCompanion = Events.Companion
                            ),
                            jsonName = "events",
                            value = LinkWorkflowStartResponse::events
                    )
                )
            )
        }

        /**
         * Builds the outer message from the decoder. Nested PaneRendering and Events values are
         * read through the companions named in the descriptor.
         */
        override fun decodeWith(u: MessageDecoder): LinkWorkflowStartResponse =
                LinkWorkflowStartResponse.decodeWithImpl(u)
    }
}
