/*
 * Holds the three string fields of a protocol buffer message for the pbandk runtime and decodes
 * wire data back into it. The companion's lazily built descriptor binds field numbers 1 to 3 to
 * the properties and their JSON names, while decodeWith reads each field through the decoder into
 * a new immutable instance. Fields absent from the input keep the empty string, and fields the
 * code does not recognise are carried in unknownFields.
 */
package com.pelleza.internal.core.protos.link.workflow.primitives

import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

public data class LinkTokenConfiguration(
    public val linkToken: String = "",
    public val linkOpenId: String = "",
    public val linkPersistentId: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging is delegated to protoMergeImpl with the other message, which may be null.
     */
    override operator fun plus(other: Message?): LinkTokenConfiguration = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<LinkTokenConfiguration>
        get() = Companion.descriptor
    /**
     * The size is computed once by the Message default on first access and then reused, which
     * relies on the instance not changing after construction.
     */
    override val protoSize: Int by lazy { super.protoSize }

    public companion object : Message.Companion<LinkTokenConfiguration> {
        public val defaultInstance: LinkTokenConfiguration by lazy { LinkTokenConfiguration() }

        /**
         * Each FieldDescriptor points back through the property reference this::descriptor rather
         * than its value, so building the field list does not re-enter this lazy initialiser.
         */
        override val descriptor: MessageDescriptor<LinkTokenConfiguration> by lazy {
            MessageDescriptor(
                messageClass = LinkTokenConfiguration::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "link_token",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "linkToken",
                        value = LinkTokenConfiguration::linkToken
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "link_open_id",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "linkOpenId",
                        value = LinkTokenConfiguration::linkOpenId
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "link_persistent_id",
                        number = 3,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "linkPersistentId",
                        value = LinkTokenConfiguration::linkPersistentId
                    )
                )
            )
        }

        override fun decodeWith(u: MessageDecoder): LinkTokenConfiguration {
            var linkToken = ""
            var linkOpenId = ""
            var linkPersistentId = ""

            // readMessage invokes the lambda once per decoded field; numbers outside 1 to 3 fall
            // through the when, and if a number repeats, the last value assigned wins, e.g.
            // link_token "a" then "b" yields "b".
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    1 -> linkToken = fieldValue as String
                    2 -> linkOpenId = fieldValue as String
                    3 -> linkPersistentId = fieldValue as String
                }
            }
            return LinkTokenConfiguration(
                linkToken = linkToken,
                linkOpenId = linkOpenId,
                linkPersistentId = linkPersistentId,
                unknownFields = unknownFields
            )
        }
    }
}
