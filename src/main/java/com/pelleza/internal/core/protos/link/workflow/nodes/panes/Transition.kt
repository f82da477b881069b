/*
 * Defines a protobuf message, using pbandk, that holds at most one of two transition styles, each
 * of which is itself a message. Each companion's decodeWith reads fields by number and builds an
 * instance. Each descriptor declares the same field numbers, names and types, which pbandk uses
 * for size, encoding and JSON. Merging through plus is handed to protoMergeImpl. Field numbers the
 * code does not handle are kept in unknownFields.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

data class Transition(
    val style: Style<*>? = null,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {

    /**
     * Gives the payload only when style holds the Default case and null otherwise, so at most one
     * of default and risingTide is non-null.
     */
    val default: Default?
        get() = (style as? Style.Default)?.value

    val risingTide: RisingTide?
        get() = (style as? Style.RisingTide)?.value

    /**
     * Computed on first access and then cached, which relies on every constructor field being a
     * val.
     */
    override val protoSize: Int by lazy { super.protoSize }

    override operator fun plus(other: Message?) = protoMergeImpl(other)

    override val descriptor: MessageDescriptor<Transition>
        get() = Companion.descriptor

    companion object : Message.Companion<Transition> {
        /**
         * Built lazily, with style null and no unknown fields.
         */
        val defaultInstance: Transition by lazy { Transition() }

        override fun decodeWith(u: MessageDecoder): Transition {
            var style: Style<*>? = null
            // The lambda runs once per field read. If both field 1 and field 2 appear, the later
            // one overwrites style, so the last one read wins: for example, field 1 followed by
            // field 2 gives RisingTide.
            val unknownFields = u.readMessage(Companion) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    // The cast relies on the descriptor declaring field 1 with the Default message
                    // type, so the decoder hands over a Default value here.
                    1 -> style = Style.Default(fieldValue as Default)
                    2 -> style = Style.RisingTide(fieldValue as RisingTide)
                }
            }
            return Transition(style, unknownFields)
        }

        /**
         * Marking both entries as oneofMember groups them as one choice, and their value getters
         * read through the derived properties that return null for the case not chosen.
         */
        override val descriptor: MessageDescriptor<Transition> by lazy {
            MessageDescriptor(
                messageClass = Transition::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "default",
                        number = 1,
                        type = FieldDescriptor.Type.Message(Default.Companion),
                        value = Transition::default,
                        oneofMember = true,
                        jsonName = "default"
                    ),
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "rising_tide",
                        number = 2,
                        type = FieldDescriptor.Type.Message(RisingTide.Companion),
                        value = Transition::risingTide,
                        oneofMember = true,
                        jsonName = "risingTide"
                    )
                )
            )
        }
    }

    /**
     * Wraps the chosen payload, and the subclass records which of the two fields it came from.
     */
    sealed class Style<V : Any>(value: V) : Message.OneOf<V>(value) {
        class Default(default: Transition.Default) : Style<Transition.Default>(default)
        class RisingTide(risingTide: Transition.RisingTide) :
            Style<Transition.RisingTide>(risingTide)
    }

    data class Default(
        override val unknownFields: Map<Int, UnknownField> = emptyMap()
    ) : Message {

        override val protoSize: Int by lazy { super.protoSize }

        override operator fun plus(other: Message?) = protoMergeImpl(other)

        override val descriptor: MessageDescriptor<Default>
            get() = Default.descriptor

        companion object : Message.Companion<Default> {
            val defaultInstance: Default by lazy { Default() }

            override fun decodeWith(u: MessageDecoder): Default {
                // Default declares no fields, so the lambda ignores every field, and the data it
                // carries survives only in unknownFields.
                val unknownFields = u.readMessage(Default) { _, _ -> }
                return Default(unknownFields)
            }

            override val descriptor: MessageDescriptor<Default> by lazy {
                MessageDescriptor(
                    messageClass = Default::class,
                    messageCompanion = this,
                    fields = listOf()
                )
            }
        }
    }

    data class RisingTide(
        val messages: List<LocalizedString> = emptyList(),
        override val unknownFields: Map<Int, UnknownField> = emptyMap()
    ) : Message {

        override val protoSize: Int by lazy { super.protoSize }

        override operator fun plus(other: Message?) = protoMergeImpl(other)

        override val descriptor: MessageDescriptor<RisingTide>
            get() = RisingTide.descriptor

        companion object : Message.Companion<RisingTide> {
            val defaultInstance: RisingTide by lazy { RisingTide() }

            override fun decodeWith(u: MessageDecoder): RisingTide {
                var messages: ListWithSize.Builder<LocalizedString>? = null
                val unknownFields = u.readMessage(RisingTide) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        // The repeated field can arrive in several chunks. The builder is created
                        // on the first chunk and each later chunk is appended, so chunks of 2 and
                        // 3 items give a list of 5.
                        1 -> messages = (messages ?: ListWithSize.Builder()).apply {
                            @Suppress("UNCHECKED_CAST")
                            this += fieldValue as Sequence<LocalizedString>
                        }
                    }
                }
                // Turns the gathered builder into the final list. messages is still null here when
                // field 1 never appeared.
                return RisingTide(ListWithSize.Builder.fixed(messages), unknownFields)
            }

            override val descriptor: MessageDescriptor<RisingTide> by lazy {
                // A single repeated field of LocalizedString messages, numbered 1 to match the
                // branch in decodeWith.
                MessageDescriptor(
                    messageClass = RisingTide::class,
                    messageCompanion = this,
                    fields = listOf(
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "messages",
                            number = 1,
                            type = FieldDescriptor.Type.Repeated(
                                valueType = FieldDescriptor.Type.Message(LocalizedString.Companion)
                            ),
                            value = RisingTide::messages,
                            jsonName = "messages"
                        )
                    )
                )
            }
        }
    }
}
