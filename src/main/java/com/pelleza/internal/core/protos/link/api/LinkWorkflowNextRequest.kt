/*
 * Carries a workflow session id and a list of PaneOutput messages as one protobuf message.
 * decodeWith collects the repeated field 2 into a builder across every occurrence on the wire. It
 * turns that builder into a list only after all fields have been read. The lazy descriptor
 * declares field 2 as repeated PaneOutput messages so that encoders write and read it that way.
 */
package com.pelleza.internal.core.protos.link.api

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneOutput
import com.pelleza.internal.protoMergeImpl
import pbandk.ListWithSize

data class LinkWorkflowNextRequest(
    val workflowSessionId: String = "",
    val paneOutputs: List<PaneOutput> = emptyList(),
    override val unknownFields: Map<Int, pbandk.UnknownField> = mapOf()
) : pbandk.Message {

    override operator fun plus(other: pbandk.Message?): LinkWorkflowNextRequest = protoMergeImpl(other)

    override val descriptor: pbandk.MessageDescriptor<LinkWorkflowNextRequest> get() = Companion.descriptor

    override val protoSize: Int by lazy { super.protoSize }

    companion object : pbandk.Message.Companion<LinkWorkflowNextRequest> {

        val defaultInstance: LinkWorkflowNextRequest by lazy { LinkWorkflowNextRequest() }

        /**
         * The suppression is needed because the cast to Sequence<PaneOutput> cannot be checked at
         * runtime after type erasure.
         */
        @Suppress("UNCHECKED_CAST")
        override fun decodeWith(u: pbandk.MessageDecoder): LinkWorkflowNextRequest {
            var workflowSessionId: String = ""
            // This stays null until field 2 first appears, so a request with no pane outputs never
            // creates a builder.
            var paneOutputs: ListWithSize.Builder<PaneOutput>? = null
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    1 -> workflowSessionId = fieldValue as String
                    // Each field-2 entry can carry several items, and they are appended in arrival
                    // order. For example, an entry with 1 output followed by an entry with 2
                    // outputs gives a list of 3.
                    2 -> paneOutputs = (paneOutputs ?: ListWithSize.Builder()).apply {
                        this += fieldValue as Sequence<PaneOutput>
                    }
                }
            }
            // fixed turns the builder, or null when field 2 never appeared, into the list stored
            // in paneOutputs.
            return LinkWorkflowNextRequest(workflowSessionId, ListWithSize.Builder.fixed(paneOutputs), unknownFields)
        }

        override val descriptor: pbandk.MessageDescriptor<LinkWorkflowNextRequest> by lazy {
            pbandk.MessageDescriptor(
                messageClass = LinkWorkflowNextRequest::class,
                messageCompanion = this,
                fields = listOf(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "workflow_session_id",
                        number = 1,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "workflowSessionId",
                        value = LinkWorkflowNextRequest::workflowSessionId
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "pane_outputs",
                        number = 2,
                        type = pbandk.FieldDescriptor.Type.Repeated<PaneOutput>(
                            pbandk.FieldDescriptor.Type.Message(
                                PaneOutput.Companion
                            )
                        ),
                        jsonName = "paneOutputs",
                        value = LinkWorkflowNextRequest::paneOutputs
                    )
                )
            )
        }
    }
}
