/*
 * Defines an immutable protobuf message with four fields describing an SDK: client type, version,
 * commit and integration mode. It is built on the pbandk runtime. The companion's decodeWith fills
 * local variables from the wire and then builds the instance once. The lazily built descriptor
 * maps the same field numbers (1 to 4) to proto names, JSON names and property getters, which
 * pbandk uses for encoding, size and merging. The numbers in decodeWith and in the descriptor must
 * stay in step.
 */
package com.pelleza.internal.core.protos.link.workflow.primitives

import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Enum value 0 and empty strings are the proto3 defaults, so a message with no fields set decodes
 * equal to SDKMetadata(). unknownFields keeps fields the descriptor does not declare, so they
 * survive a re-encode.
 */
data class SDKMetadata(
    val clientType: ClientType = ClientType.fromValue(0),
    val version: String = "",
    val commit: String = "",
    val integrationMode: IntegrationMode = IntegrationMode.fromValue(0),
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging is delegated to protoMergeImpl and yields a new SDKMetadata rather than changing
     * either operand.
     */
    override operator fun plus(other: Message?): SDKMetadata = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<SDKMetadata> get() = Companion.descriptor
    /**
     * The size is computed on first access and then reused, which holds because every property is
     * a val.
     */
    override val protoSize by lazy { super.protoSize }

    companion object : Message.Companion<SDKMetadata> {
        val defaultInstance by lazy { SDKMetadata() }
        override fun decodeWith(u: MessageDecoder): SDKMetadata {
            var clientType: ClientType = ClientType.fromValue(0)
            var version = ""
            var commit = ""
            var integrationMode: IntegrationMode = IntegrationMode.fromValue(0)

            // Fields missing from the input keep the defaults set above. If a number appears
            // twice, the later value overwrites the earlier one. Numbers outside 1 to 4 match no
            // branch and are returned in the unknown-field map.
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    // These casts rely on the descriptor: number 1 is declared as an Enum of
                    // ClientType and numbers 2 and 3 as String, so the decoder hands over values
                    // of those types.
                    1 -> clientType = fieldValue as ClientType
                    2 -> version = fieldValue as String
                    3 -> commit = fieldValue as String
                    4 -> integrationMode = fieldValue as IntegrationMode
                }
            }
            return SDKMetadata(clientType, version, commit, integrationMode, unknownFields)
        }
        /**
         * Built on first use. Each FieldDescriptor points back to this property through a
         * reference, not by reading it during construction.
         */
        override val descriptor: MessageDescriptor<SDKMetadata> by lazy {
            MessageDescriptor(
                messageClass = SDKMetadata::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "client_type",
                        number = 1,
                        type = FieldDescriptor.Type.Enum(
                            enumCompanion = ClientType.Companion
                        ),
                        jsonName = "clientType",
                        value = SDKMetadata::clientType
                    ),
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "version",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "version",
                        value = SDKMetadata::version
                    ),
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "commit",
                        number = 3,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "commit",
                        value = SDKMetadata::commit
                    ),
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "integration_mode",
                        number = 4,
                        type = FieldDescriptor.Type.Enum(
                            enumCompanion = IntegrationMode.Companion
                        ),
                        jsonName = "integrationMode",
                        value = SDKMetadata::integrationMode
                    )
                )
            )
        }
    }
}
