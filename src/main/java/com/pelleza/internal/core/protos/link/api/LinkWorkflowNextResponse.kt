/*
 * Defines a protobuf message, built on pbandk, for the response to a link workflow "next" step: a
 * session id, an optional next pane, any number of additional panes, a request id, and any fields
 * the decoder did not recognise. decodeWith reads wire fields into locals and builds one immutable
 * instance. The companion descriptor maps the same field numbers to names, types and JSON names
 * for pbandk's generic code. Merging goes through protoMergeImpl.
 */
package com.pelleza.internal.core.protos.link.api

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneRendering
import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

data class LinkWorkflowNextResponse(
    val workflowSessionId: String = "",
    val nextPane: PaneRendering? = null,
    val additionalPanes: List<PaneRendering> = emptyList(),
    val requestId: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    override val descriptor: MessageDescriptor<LinkWorkflowNextResponse>
        get() = Companion.descriptor

    override fun plus(other: Message?): LinkWorkflowNextResponse =
        protoMergeImpl(other)

    /**
     * Because every field is a val, the size is computed once on first access and reused.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<LinkWorkflowNextResponse> {
        /**
         * An instance with every field at its default, created once on first use.
         */
        val defaultInstance: LinkWorkflowNextResponse by lazy { LinkWorkflowNextResponse() }

        @Suppress("UNCHECKED_CAST")
        override fun decodeWith(u: MessageDecoder): LinkWorkflowNextResponse {
            var workflowSessionId = ""
            var nextPane: PaneRendering? = null
            // Stays null until field 3 appears, so a response with no additional panes never
            // allocates a builder.
            var additionalPanes: ListWithSize.Builder<PaneRendering>? = null
            var requestId = ""

            // readMessage calls the lambda once per field it reads. Numbers other than 1 to 4
            // match no branch, and what readMessage returns is kept as unknownFields.
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    // If a field number repeats on the wire, the later value replaces the earlier
                    // one for fields 1, 2 and 4.
                    1 -> workflowSessionId = fieldValue as String
                    2 -> nextPane = fieldValue as PaneRendering
                    // Each occurrence of field 3 arrives as a Sequence and is appended, so chunks
                    // of 2 and then 1 panes give a list of 3.
                    3 -> additionalPanes = (additionalPanes ?: ListWithSize.Builder()).apply {
                        this += fieldValue as Sequence<PaneRendering>
                    }
                    4 -> requestId = fieldValue as String
                }
            }

            return LinkWorkflowNextResponse(
                workflowSessionId,
                nextPane,
                ListWithSize.Builder.fixed(additionalPanes),
                requestId,
                unknownFields
            )
        }

        /**
         * Built lazily on first use. Each FieldDescriptor refers back through this::descriptor,
         * and its numbers must match the branches in decodeWith.
         */
        override val descriptor: pbandk.MessageDescriptor<LinkWorkflowNextResponse> by lazy {
            pbandk.MessageDescriptor(
                messageClass = LinkWorkflowNextResponse::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "workflow_session_id",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "workflowSessionId",
                        value = LinkWorkflowNextResponse::workflowSessionId
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "next_pane",
                        number = 2,
                        type = FieldDescriptor.Type.Message(PaneRendering.Companion),
                        jsonName = "nextPane",
                        value = LinkWorkflowNextResponse::nextPane
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "additional_panes",
                        number = 3,
                        type = FieldDescriptor.Type.Repeated<PaneRendering>(
                            FieldDescriptor.Type.Message(PaneRendering.Companion)
                        ),
                        jsonName = "additionalPanes",
                        value = LinkWorkflowNextResponse::additionalPanes
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "request_id",
                        number = 4,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "requestId",
                        value = LinkWorkflowNextResponse::requestId
                    )
                )
            )
        }
    }
}
