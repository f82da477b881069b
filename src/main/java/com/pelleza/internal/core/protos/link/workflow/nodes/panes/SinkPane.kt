/*
 * Defines protobuf message types for a sink pane using pbandk. SinkPane and its nested Actions
 * declare no fields, so they keep only unknown fields. The nested Rendering carries a result, a
 * public token, error and metadata JSON text, an optional Events list and an optional redirect
 * URI. Each data class is paired with a companion that decodes it and lazily builds its
 * MessageDescriptor, and size and field access go through that descriptor. The field numbers in
 * each decodeWith must therefore stay in step with the descriptor entries, and because instances
 * are immutable, sizes and descriptors can be cached once.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.primitives.SDKResult
import com.pelleza.internal.protoMergeImpl
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.FieldDescriptor
import pbandk.UnknownField
import pbandk.wkt.StringValue

/**
 * The payload is only whatever unknown fields arrive, so decoding and then re-encoding a SinkPane
 * carries those fields along instead of dropping them.
 */
data class SinkPane(
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging is handed to protoMergeImpl together with the other message, which may be null, and
     * the result is typed as SinkPane.
     */
    override operator fun plus(other: Message?): SinkPane = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<SinkPane>
        get() = Companion.descriptor
    /**
     * The size is computed on first access by the inherited descriptor-based calculation; caching
     * it holds up only because every property is a val of an immutable data class.
     */
    override val protoSize: Int by lazy { super.protoSize }

    /**
     * Like SinkPane, Actions has an empty descriptor field list, so every field it receives ends
     * up in unknownFields.
     */
    data class Actions(
        override val unknownFields: Map<Int, UnknownField> = emptyMap()
    ) : Message {
        override operator fun plus(other: Message?): Actions = protoMergeImpl(other)
        override val descriptor: MessageDescriptor<Actions>
            get() = Companion.descriptor
        override val protoSize: Int by lazy { super.protoSize }

        companion object : Message.Companion<Actions> {
            /**
             * Built on first use and holds only defaults, which here means an empty unknownFields
             * map.
             */
            val defaultInstance: Actions by lazy { Actions() }

            override fun decodeWith(u: MessageDecoder): Actions {
                // Actions has no known fields, so only unknown fields are kept
                val unknownFields = u.readMessage(Actions.Companion) { _, _ -> }
                return Actions(unknownFields)
            }

            /**
             * Built lazily because the descriptor refers back to Companion, so it is only
             * assembled once the companion exists.
             */
            override val descriptor: MessageDescriptor<Actions> by lazy {
                MessageDescriptor<Actions>(
                    messageClass = Actions::class,
                    messageCompanion = Companion,
                    fields = listOf()
                )
            }
        }
    }

    /**
     * The string fields default to "" while redirectUri is nullable, so a missing redirect URI can
     * be told apart from an empty one; result and events stay null when they are not sent.
     */
    data class Rendering(
        val result: SDKResult? = null,
        val publicToken: String = "",
        val errorJson: String = "",
        val metadataJson: String = "",
        val events: Events? = null,
        val redirectUri: String? = null,
        override val unknownFields: Map<Int, UnknownField> = emptyMap()
    ) : Message {
        override operator fun plus(other: Message?): Rendering = protoMergeImpl(other)
        override val descriptor: MessageDescriptor<Rendering>
            get() = Companion.descriptor
        override val protoSize: Int by lazy { super.protoSize }

        /**
         * Wraps the repeated on_appear field in its own message, so Rendering can hold the whole
         * list as present or absent.
         */
        data class Events(
            val onAppear: List<SDKEvent> = emptyList(),
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override operator fun plus(other: Message?): Events = protoMergeImpl(other)
            override val descriptor: MessageDescriptor<Events>
                get() = Companion.descriptor
            override val protoSize: Int by lazy { super.protoSize }

            companion object : Message.Companion<Events> {
                val defaultInstance: Events by lazy { Events() }

                override fun decodeWith(u: MessageDecoder): Events {
                    // Stays null until the first field 1 arrives, so a message without on_appear
                    // never creates a builder.
                    var onAppear: ListWithSize.Builder<SDKEvent>? = null

                    // Repeated entries are accumulated until the whole message is read
                    val unknownFields = u.readMessage(Events.Companion) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            // Field 1 may arrive several times, each time as a Sequence of
                            // SDKEvent, and each batch is appended to the same builder; for
                            // example, one entry followed by two more gives a list of three in
                            // arrival order.
                            1 -> onAppear = (onAppear ?: ListWithSize.Builder()).apply {
                                @Suppress("UNCHECKED_CAST")
                                this += fieldValue as Sequence<SDKEvent>
                            }
                        }
                    }
                    // fixed turns the accumulated builder into the final list; when no field 1 was
                    // read, the builder passed here is still null.
                    return Events(ListWithSize.Builder.fixed(onAppear), unknownFields)
                }

                /**
                 * The field descriptor receives messageDescriptor as a property reference rather
                 * than a value, so building this lazy does not read itself while it is being
                 * initialised.
                 */
                override val descriptor: MessageDescriptor<Events> by lazy {
                    MessageDescriptor<Events>(
                        messageClass = Events::class,
                        messageCompanion = Companion,
                        fields = listOf(
                            FieldDescriptor<Events, List<SDKEvent>?>(
                                messageDescriptor = this@Companion::descriptor,
                                name = "on_appear",
                                number = 1,
                                type = FieldDescriptor.Type.Repeated<SDKEvent>(valueType = FieldDescriptor.Type.Message(messageCompanion = SDKEvent.Companion)),
                                jsonName = "onAppear",
                                value = Events::onAppear
                            )
                        )
                    )
                }
            }
        }

        companion object : Message.Companion<Rendering> {
            val defaultInstance: Rendering by lazy { Rendering() }

            /**
             * Each local starts at the same default as the constructor. readMessage calls the
             * callback once for each occurrence of a known field and returns the map of fields it
             * did not recognise.
             */
            override fun decodeWith(u: MessageDecoder): Rendering {
                var result: SDKResult? = null
                var publicToken: String = ""
                var errorJson: String = ""
                var metadataJson: String = ""
                var events: Events? = null
                var redirectUri: String? = null

                // For a singular field that occurs twice, the later assignment overwrites the
                // earlier one; for example, public_token entries "a" then "b" leave "b".
                val unknownFields = u.readMessage(Rendering.Companion) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        // These casts rely on the decoder producing the type that the descriptor
                        // below declares for each number; a mismatch between the two would throw
                        // ClassCastException.
                        1 -> result = fieldValue as SDKResult
                        2 -> publicToken = fieldValue as String
                        3 -> errorJson = fieldValue as String
                        4 -> metadataJson = fieldValue as String
                        5 -> events = fieldValue as Events
                        // Field 13 is declared with the StringValue wrapper type, so the decoder
                        // hands back a plain String; when the field is absent, redirectUri stays
                        // null.
                        13 -> redirectUri = fieldValue as String
                    }
                }
                // The arguments are positional and must follow the constructor order; swapping two
                // of the String fields would still compile but would put values in the wrong
                // fields.
                return Rendering(
                    result,
                    publicToken,
                    errorJson,
                    metadataJson,
                    events,
                    redirectUri,
                    unknownFields
                )
            }

            /**
             * Field numbers jump from 5 to 13, so a field numbered 6 to 12 is not declared here
             * and is kept in unknownFields.
             */
            override val descriptor: MessageDescriptor<Rendering> by lazy {
                MessageDescriptor<Rendering>(
                    messageClass = Rendering::class,
                    messageCompanion = Companion,
                    fields = listOf(
                        FieldDescriptor<Rendering, SDKResult?>(
                            messageDescriptor = this@Companion::descriptor,
                            name = "result",
                            number = 1,
                            type = FieldDescriptor.Type.Message(messageCompanion = SDKResult.Companion),
                            jsonName = "result",
                            value = Rendering::result
                        ),
                        FieldDescriptor<Rendering, String>(
                            messageDescriptor = this@Companion::descriptor,
                            name = "public_token",
                            number = 2,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "publicToken",
                            value = Rendering::publicToken
                        ),
                        FieldDescriptor<Rendering, String>(
                            messageDescriptor = this@Companion::descriptor,
                            name = "error_json",
                            number = 3,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "errorJson",
                            value = Rendering::errorJson
                        ),
                        FieldDescriptor<Rendering, String>(
                            messageDescriptor = this@Companion::descriptor,
                            name = "metadata_json",
                            number = 4,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "metadataJson",
                            value = Rendering::metadataJson
                        ),
                        FieldDescriptor<Rendering, Events?>(
                            messageDescriptor = this@Companion::descriptor,
                            name = "events",
                            number = 5,
                            type = FieldDescriptor.Type.Message(messageCompanion = Events.Companion),
                            jsonName = "events",
                            value = Rendering::events
                        ),
                        FieldDescriptor<Rendering, String?>(
                            messageDescriptor = this@Companion::descriptor,
                            name = "redirect_uri",
                            number = 13,
                            type = FieldDescriptor.Type.Message(messageCompanion = StringValue),
                            jsonName = "redirectUri",
                            value = Rendering::redirectUri
                        )
                    )
                )
            }

        }
    }

    /**
     * Decoding reads the whole message but handles no field numbers, so everything received lands
     * in unknownFields.
     */
    companion object : Message.Companion<SinkPane> {
        val defaultInstance: SinkPane by lazy { SinkPane() }

        override fun decodeWith(u: MessageDecoder): SinkPane {
            val unknownFields = u.readMessage(Companion) { _, _ -> }
            return SinkPane(unknownFields)
        }

        override val descriptor: MessageDescriptor<SinkPane> by lazy {
            MessageDescriptor<SinkPane>(
                messageClass = SinkPane::class,
                messageCompanion = Companion,
                fields = listOf()
            )
        }
    }
}
