/*
 * Defines pbandk protobuf messages for a pane: an empty outer message, a Rendering message
 * describing what is drawn, and an Actions message that carries one of four user actions. Each
 * message pairs an immutable data class with a companion object. The companion decodes it by
 * gathering field values from a MessageDecoder into locals and building the instance once reading
 * ends. It also lazily builds the MessageDescriptor that pbandk uses for encoding, JSON and
 * merging. Oneof groups are sealed classes, read back through nullable getters that the
 * descriptors use as field accessors.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl

import pbandk.FieldDescriptor
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Declares no fields of its own, so its only state is whatever unknownFields map readMessage
 * returns when it decodes.
 */
data class ButtonWithWebviewPane(
    override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
    /**
     * Every field is optional and defaults to null. content is one property for a oneof covering
     * wire fields 3 and 4, so the constructor's parameter order does not follow field numbers, and
     * decodeWith depends on that order.
     */
    data class Rendering(
        val headerAsset: RenderedAssetAppearance? = null,
        val header: LocalizedString? = null,
        val buttonDisclaimer: HyperlinkContent? = null,
        val button: ButtonContent? = null,
        val secondaryButton: ButtonContent? = null,
        val events: Events? = null,
        val content: Content<*>? = null,
        override val unknownFields: Map<Int, UnknownField> = emptyMap(),
    ) : Message {
        /**
         * Holds a repeated on_appear list plus two single tap events, all typed as SDKEvent and
         * decoded through SDKEvent.Companion.
         */
        data class Events(
            val onAppear: List<SDKEvent> = emptyList(),
            val onButtonTap: SDKEvent? = null,
            val onSecondaryButtonTap: SDKEvent? = null,
            override val unknownFields: Map<Int, UnknownField> = emptyMap(),
        ) : Message {
            /**
             * Merging is handed to protoMergeImpl, which works from this message's descriptor; the
             * override narrows the return type to Events.
             */
            override operator fun plus(other: Message?): Events = protoMergeImpl(other)

            /**
             * Forwards to the companion's lazily built descriptor, so every instance shares one
             * descriptor object.
             */
            override val descriptor get() = Companion.descriptor

            /**
             * Computed once per instance on first access and then cached; this depends on every
             * constructor property being a val.
             */
            override val protoSize by lazy { super.protoSize }

            /**
             * Serves as the Message.Companion that Rendering's field 8 descriptor points to, so
             * nested events decode through decodeWith here.
             */
            companion object : Message.Companion<Events> {
                /**
                 * Built on first use with an empty onAppear list and both tap events null.
                 */
                val defaultInstance: Events by lazy { Events() }

                @Suppress("UNCHECKED_CAST")
                override fun decodeWith(u: MessageDecoder): Events {
                    // Stays null until field 1 is first seen, so a message without on_appear never
                    // creates a builder.
                    var onAppear: ListWithSize.Builder<SDKEvent>? = null
                    var onButtonTap: SDKEvent? = null
                    var onSecondaryButtonTap: SDKEvent? = null

                    // readMessage calls the lambda once per recognised field, with a value already
                    // decoded according to the descriptor's type, and returns the fields it did
                    // not match.
                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            // Repeated values arrive as a Sequence, and each one is appended to
                            // the same builder, so two separate on_appear entries give a
                            // two-element list in wire order.
                            1 -> onAppear = (onAppear ?: ListWithSize.Builder()).apply { this += fieldValue as Sequence<SDKEvent> }
                            // If the field appears twice, this assignment keeps only the later
                            // value, because the lambda replaces rather than merges.
                            2 -> onButtonTap = fieldValue as SDKEvent
                            3 -> onSecondaryButtonTap = fieldValue as SDKEvent
                        }
                    }
                    // Turns the builder, or its absence, into the fixed list that the constructor
                    // takes; arguments are passed by position in declaration order.
                    return Events(ListWithSize.Builder.fixed(onAppear), onButtonTap, onSecondaryButtonTap, unknownFields)
                }

                /**
                 * Each FieldDescriptor refers back to this descriptor through a property reference
                 * instead of its value, which lets the list be built lazily without needing the
                 * finished descriptor.
                 */
                override val descriptor: MessageDescriptor<Events> by lazy {
                    // Field numbers here must match the branches in decodeWith, and each value
                    // reference is the getter pbandk reads when encoding.
                    MessageDescriptor(
                        messageClass = Events::class,
                        messageCompanion = this,
                        fields = listOf(
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "on_appear",
                                number = 1,
                                type = FieldDescriptor.Type.Repeated<SDKEvent>(valueType = FieldDescriptor.Type.Message(messageCompanion = SDKEvent.Companion)),
                                jsonName = "onAppear",
                                value = Events::onAppear,
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "on_button_tap",
                                number = 2,
                                type = FieldDescriptor.Type.Message(messageCompanion = SDKEvent.Companion),
                                jsonName = "onButtonTap",
                                value = Events::onButtonTap,
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "on_secondary_button_tap",
                                number = 3,
                                type = FieldDescriptor.Type.Message(messageCompanion = SDKEvent.Companion),
                                jsonName = "onSecondaryButtonTap",
                                value = Events::onSecondaryButtonTap,
                            ),
                        ),
                    )
                }
            }
        }

        /**
         * The selected wire field is recorded by subclass, and the payload is held by the OneOf
         * base; a null content means neither field 3 nor field 4 was set.
         */
        sealed class Content<V>(value: V) : Message.OneOf<V>(value) {
            /**
             * With the default argument, Url() still counts as a set oneof, only with an empty
             * string.
             */
            class Url(url: String = "") : Content<String>(url)

            class InlineHtml(inlineHtml: String = "") : Content<String>(inlineHtml)
        }

        /**
         * Returns a value only when content is a Url and null for InlineHtml or no content; the
         * field 3 descriptor reads through this getter.
         */
        val url: String?
            get() = (content as? Content.Url)?.value

        /**
         * Mirrors url for field 4: non-null only when content is an InlineHtml.
         */
        val inlineHtml: String?
            get() = (content as? Content.InlineHtml)?.value

        /**
         * Delegates to protoMergeImpl and returns Rendering, so callers can chain merges without a
         * cast.
         */
        override operator fun plus(other: Message?): Rendering = protoMergeImpl(other)

        override val descriptor get() = Companion.descriptor

        override val protoSize by lazy { super.protoSize }

        /**
         * Referenced by other descriptors wherever a Rendering is nested, and owns decoding and
         * the descriptor for this type.
         */
        companion object : Message.Companion<Rendering> {
            val defaultInstance: Rendering by lazy { Rendering() }

            /**
             * Collects each field into a local, then builds one immutable Rendering once
             * readMessage has consumed the whole message.
             */
            override fun decodeWith(u: MessageDecoder): Rendering {
                var headerAsset: RenderedAssetAppearance? = null
                var header: LocalizedString? = null
                var buttonDisclaimer: HyperlinkContent? = null
                var button: ButtonContent? = null
                var secondaryButton: ButtonContent? = null
                var events: Events? = null
                var content: Content<*>? = null

                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        1 -> headerAsset = fieldValue as RenderedAssetAppearance
                        2 -> header = fieldValue as LocalizedString
                        // Fields 3 and 4 both write to content, so the later one in the stream
                        // wins; url followed by inline_html leaves an InlineHtml.
                        3 -> content = Content.Url(fieldValue as String)
                        4 -> content = Content.InlineHtml(fieldValue as String)
                        5 -> buttonDisclaimer = fieldValue as HyperlinkContent
                        6 -> button = fieldValue as ButtonContent
                        7 -> secondaryButton = fieldValue as ButtonContent
                        // The value arrives already decoded as Events, because the field 8
                        // descriptor names Events.Companion.
                        8 -> events = fieldValue as Events
                    }
                }
                // Positional arguments follow the constructor, not field numbers: content comes
                // seventh even though it carries wire fields 3 and 4.
                return Rendering(headerAsset, header, buttonDisclaimer, button, secondaryButton, events, content, unknownFields)
            }

            /**
             * Lists fields in number order; 3 and 4 are marked oneofMember with hasPresence, so an
             * empty string still counts as set.
             */
            override val descriptor: MessageDescriptor<Rendering> by lazy {
                MessageDescriptor(
                    messageClass = Rendering::class,
                    messageCompanion = this,
                    fields = listOf(
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "header_asset",
                            number = 1,
                            type = FieldDescriptor.Type.Message(messageCompanion = RenderedAssetAppearance.Companion),
                            jsonName = "headerAsset",
                            value = Rendering::headerAsset,
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "header",
                            number = 2,
                            type = FieldDescriptor.Type.Message(messageCompanion = LocalizedString.Companion),
                            jsonName = "header",
                            value = Rendering::header,
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "url",
                            number = 3,
                            type = FieldDescriptor.Type.Primitive.String(hasPresence = true),
                            oneofMember = true,
                            jsonName = "url",
                            value = Rendering::url,
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "inline_html",
                            number = 4,
                            type = FieldDescriptor.Type.Primitive.String(hasPresence = true),
                            oneofMember = true,
                            jsonName = "inlineHtml",
                            value = Rendering::inlineHtml,
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "button_disclaimer",
                            number = 5,
                            type = FieldDescriptor.Type.Message(messageCompanion = HyperlinkContent.Companion),
                            jsonName = "buttonDisclaimer",
                            value = Rendering::buttonDisclaimer,
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "button",
                            number = 6,
                            type = FieldDescriptor.Type.Message(messageCompanion = ButtonContent.Companion),
                            jsonName = "button",
                            value = Rendering::button,
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "secondary_button",
                            number = 7,
                            type = FieldDescriptor.Type.Message(messageCompanion = ButtonContent.Companion),
                            jsonName = "secondaryButton",
                            value = Rendering::secondaryButton,
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "events",
                            number = 8,
                            type = FieldDescriptor.Type.Message(messageCompanion = Events.Companion),
                            jsonName = "events",
                            value = Rendering::events,
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Wraps a single oneof across four marker messages; at most one action is held, and null means
     * none was decoded.
     */
    data class Actions(
        val action: Action<*>? = null,
        override val unknownFields: Map<Int, UnknownField> = emptyMap(),
    ) : Message {
        /**
         * Each subclass wraps one of the field-less action messages below, and the subclass itself
         * tells which action it is.
         */
        sealed class Action<V>(value: V) : Message.OneOf<V>(value) {
            class ButtonDisclaimerTap(buttonDisclaimerTap: ButtonDisclaimerTapAction) : Action<ButtonDisclaimerTapAction>(buttonDisclaimerTap)

            class ButtonTap(buttonTap: ButtonTapAction) : Action<ButtonTapAction>(buttonTap)

            class SecondaryButtonTap(secondaryButtonTap: SecondaryButtonTapAction) : Action<SecondaryButtonTapAction>(secondaryButtonTap)

            class Exit(exit: ExitAction) : Action<ExitAction>(exit)
        }

        /**
         * Non-null only when the held action is a ButtonDisclaimerTap; used as the accessor for
         * field 1.
         */
        val buttonDisclaimerTap: ButtonDisclaimerTapAction?
            get() = (action as? Action.ButtonDisclaimerTap)?.value

        /**
         * Non-null only for a ButtonTap; the field 2 descriptor reads through it.
         */
        val buttonTap: ButtonTapAction?
            get() = (action as? Action.ButtonTap)?.value

        /**
         * Non-null only for a SecondaryButtonTap, which is oneof field 3.
         */
        val secondaryButtonTap: SecondaryButtonTapAction?
            get() = (action as? Action.SecondaryButtonTap)?.value

        /**
         * Non-null only for an Exit action, which is oneof field 4.
         */
        val exit: ExitAction?
            get() = (action as? Action.Exit)?.value

        /**
         * Has no declared fields, so which Action subclass holds it carries the meaning, and only
         * unknownFields can vary.
         */
        data class ButtonTapAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap(),
        ) : Message {
            override operator fun plus(other: Message?): ButtonTapAction = protoMergeImpl(other)

            override val descriptor get() = Companion.descriptor

            override val protoSize by lazy { super.protoSize }

            companion object : Message.Companion<ButtonTapAction> {
                val defaultInstance: ButtonTapAction by lazy { ButtonTapAction() }

                override fun decodeWith(u: MessageDecoder): ButtonTapAction {
                    // The lambda ignores every callback because the descriptor lists no fields;
                    // the returned map is the instance's only content.
                    val unknownFields = u.readMessage(this) { _, _ -> }
                    return ButtonTapAction(unknownFields)
                }

                /**
                 * Built with an empty field list, which is why decodeWith has nothing to match.
                 */
                override val descriptor: MessageDescriptor<ButtonTapAction> by lazy {
                    MessageDescriptor(
                        messageClass = ButtonTapAction::class,
                        messageCompanion = this,
                        fields = listOf(),
                    )
                }
            }
        }

        /**
         * Same field-less shape as ButtonTapAction; it is told apart only by its slot in the
         * Actions oneof, field 3.
         */
        data class SecondaryButtonTapAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap(),
        ) : Message {
            override operator fun plus(other: Message?): SecondaryButtonTapAction = protoMergeImpl(other)

            override val descriptor get() = Companion.descriptor

            override val protoSize by lazy { super.protoSize }

            companion object : Message.Companion<SecondaryButtonTapAction> {
                val defaultInstance: SecondaryButtonTapAction by lazy { SecondaryButtonTapAction() }

                override fun decodeWith(u: MessageDecoder): SecondaryButtonTapAction {
                    // As in ButtonTapAction, only the unknown fields that readMessage returns are
                    // kept.
                    val unknownFields = u.readMessage(this) { _, _ -> }
                    return SecondaryButtonTapAction(unknownFields)
                }

                override val descriptor: MessageDescriptor<SecondaryButtonTapAction> by lazy {
                    MessageDescriptor(
                        messageClass = SecondaryButtonTapAction::class,
                        messageCompanion = this,
                        fields = listOf(),
                    )
                }
            }
        }

        /**
         * A field-less marker for oneof field 1 in Actions, decoded the same way as the other
         * markers.
         */
        data class ButtonDisclaimerTapAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap(),
        ) : Message {
            override operator fun plus(other: Message?): ButtonDisclaimerTapAction = protoMergeImpl(other)

            override val descriptor get() = Companion.descriptor

            override val protoSize by lazy { super.protoSize }

            companion object : Message.Companion<ButtonDisclaimerTapAction> {
                val defaultInstance: ButtonDisclaimerTapAction by lazy { ButtonDisclaimerTapAction() }

                override fun decodeWith(u: MessageDecoder): ButtonDisclaimerTapAction {
                    val unknownFields = u.readMessage(this) { _, _ -> }
                    return ButtonDisclaimerTapAction(unknownFields)
                }

                override val descriptor: MessageDescriptor<ButtonDisclaimerTapAction> by lazy {
                    MessageDescriptor(
                        messageClass = ButtonDisclaimerTapAction::class,
                        messageCompanion = this,
                        fields = listOf(),
                    )
                }
            }
        }

        /**
         * A field-less marker for oneof field 4, decoded and merged like the other action
         * messages.
         */
        data class ExitAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap(),
        ) : Message {
            override operator fun plus(other: Message?): ExitAction = protoMergeImpl(other)

            override val descriptor get() = Companion.descriptor

            override val protoSize by lazy { super.protoSize }

            companion object : Message.Companion<ExitAction> {
                val defaultInstance: ExitAction by lazy { ExitAction() }

                override fun decodeWith(u: MessageDecoder): ExitAction {
                    val unknownFields = u.readMessage(this) { _, _ -> }
                    return ExitAction(unknownFields)
                }

                override val descriptor: MessageDescriptor<ExitAction> by lazy {
                    MessageDescriptor(
                        messageClass = ExitAction::class,
                        messageCompanion = this,
                        fields = listOf(),
                    )
                }
            }
        }

        /**
         * Merging follows protoMergeImpl and this message's descriptor; the override keeps the
         * Actions return type.
         */
        override operator fun plus(other: Message?): Actions = protoMergeImpl(other)

        override val descriptor get() = Companion.descriptor

        override val protoSize by lazy { super.protoSize }

        companion object : Message.Companion<Actions> {
            val defaultInstance: Actions by lazy { Actions() }

            /**
             * Any of fields 1 to 4 replaces the held action, so if several appear the last one in
             * the stream is kept.
             */
            override fun decodeWith(u: MessageDecoder): Actions {
                var action: Action<*>? = null

                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        // The value is already a decoded ButtonDisclaimerTapAction, because the
                        // field 1 descriptor names that companion.
                        1 -> action = Action.ButtonDisclaimerTap(fieldValue as ButtonDisclaimerTapAction)
                        2 -> action = Action.ButtonTap(fieldValue as ButtonTapAction)
                        3 -> action = Action.SecondaryButtonTap(fieldValue as SecondaryButtonTapAction)
                        4 -> action = Action.Exit(fieldValue as ExitAction)
                    }
                }
                // A message with none of the four fields gives a null action together with any
                // unknown fields.
                return Actions(action, unknownFields)
            }

            /**
             * All four entries are marked oneofMember and read through the nullable getters above,
             * so at most one is non-null for any instance.
             */
            override val descriptor: MessageDescriptor<Actions> by lazy {
                MessageDescriptor(
                    messageClass = Actions::class,
                    messageCompanion = this,
                    fields = listOf(
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "button_disclaimer_tap",
                            number = 1,
                            type = FieldDescriptor.Type.Message(messageCompanion = ButtonDisclaimerTapAction.Companion),
                            oneofMember = true,
                            jsonName = "buttonDisclaimerTap",
                            value = Actions::buttonDisclaimerTap,
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "button_tap",
                            number = 2,
                            type = FieldDescriptor.Type.Message(messageCompanion = ButtonTapAction.Companion),
                            oneofMember = true,
                            jsonName = "buttonTap",
                            value = Actions::buttonTap,
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "secondary_button_tap",
                            number = 3,
                            type = FieldDescriptor.Type.Message(messageCompanion = SecondaryButtonTapAction.Companion),
                            oneofMember = true,
                            jsonName = "secondaryButtonTap",
                            value = Actions::secondaryButtonTap,
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "exit",
                            number = 4,
                            type = FieldDescriptor.Type.Message(messageCompanion = ExitAction.Companion),
                            oneofMember = true,
                            jsonName = "exit",
                            value = Actions::exit,
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Merging the outer message can only combine unknownFields, since it declares no other fields.
     */
    override operator fun plus(other: Message?): ButtonWithWebviewPane = protoMergeImpl(other)

    override val descriptor get() = Companion.descriptor

    override val protoSize by lazy { super.protoSize }

    /**
     * Decodes and describes the outer message; Rendering and Actions have their own companions and
     * are not reached from here.
     */
    companion object : Message.Companion<ButtonWithWebviewPane> {
        val defaultInstance: ButtonWithWebviewPane by lazy { ButtonWithWebviewPane() }

        override fun decodeWith(u: MessageDecoder): ButtonWithWebviewPane {
            // Every field callback is ignored, so the message keeps only what readMessage returns
            // as unknown.
            val unknownFields = u.readMessage(this) { _, _ -> }
            return ButtonWithWebviewPane(unknownFields)
        }

        /**
         * An empty field list means encoding and JSON for this message rely on unknownFields
         * alone.
         */
        override val descriptor: MessageDescriptor<ButtonWithWebviewPane> by lazy {
            MessageDescriptor(
                messageClass = ButtonWithWebviewPane::class,
                messageCompanion = this,
                fields = listOf(),
            )
        }
    }
}
