/*
 * Wraps a single protobuf string field, requestId, and keeps unknown fields from decoding
 * alongside it. The companion decodes the message field by field. Its lazy descriptor ties
 * requestId to field number 1 and to the JSON key requestId.
 */
package com.pelleza.internal.core.protos.link.api

import com.pelleza.internal.protoMergeImpl

data class LinkWorkflowEventResponse(
    val requestId: String = "",
    override val unknownFields: Map<Int, pbandk.UnknownField> = mapOf()
) : pbandk.Message {

    override operator fun plus(other: pbandk.Message?): LinkWorkflowEventResponse = protoMergeImpl(other)

    override val descriptor: pbandk.MessageDescriptor<LinkWorkflowEventResponse>
        get() = Companion.descriptor

    override val protoSize: Int by lazy { super.protoSize }

    companion object : pbandk.Message.Companion<LinkWorkflowEventResponse> {

        val defaultInstance: LinkWorkflowEventResponse by lazy { LinkWorkflowEventResponse() }

        override fun decodeWith(u: pbandk.MessageDecoder): LinkWorkflowEventResponse {
            var requestId: String = ""
            // If field 1 is missing, requestId stays the empty string, which matches the default
            // instance. If field 1 appears several times, the last value is kept.
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    1 -> requestId = fieldValue as String
                }
            }
            return LinkWorkflowEventResponse(requestId, unknownFields)
        }

        /**
         * The name request_id is the proto field name, and jsonName is the camelCase key used when
         * the message is read or written as JSON.
         */
        override val descriptor: pbandk.MessageDescriptor<LinkWorkflowEventResponse> by lazy {
            pbandk.MessageDescriptor(
                messageClass = LinkWorkflowEventResponse::class,
                messageCompanion = this,
                fields = listOf(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "request_id",
                        number = 1,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "requestId",
                        value = LinkWorkflowEventResponse::requestId
                    )
                )
            )
        }
    }
}
