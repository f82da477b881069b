/*
 * Declares the ButtonListPane protobuf messages: an outer message holding only unknown fields,
 * Actions with a six-case oneof of empty marker messages, and Rendering with its nested Events.
 * Every message merges through protoMergeImpl. All of them except Actions decode through
 * decodeWithImpl; Actions reads its oneof by hand, since decodeWithImpl handles only messages
 * without oneofs. Companions create their descriptors and default instances on first use from the
 * initializer objects named after each type. The ProtoFieldRefs getters read these same
 * properties, such as Actions.exit and Rendering.buttonOne.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.decodeWithImpl
import com.pelleza.internal.protoMergeImpl
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Pane with up to five buttons under a message (for example an institution's choices). Its
 * descriptors and default instances are the ButtonListPane objects beside this file.
 */
data class ButtonListPane(
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * With only unknownFields as a constructor parameter, the merge keeps this message's unknown
     * fields and appends the other's encoded bytes for numbers both share. A null other, or
     * another message type, returns this message unchanged.
     */
    override operator fun plus(other: Message?): ButtonListPane = protoMergeImpl(other)
    /**
     * Every instance answers with the one companion descriptor, so no descriptor is built per
     * message.
     */
    override val descriptor: MessageDescriptor<ButtonListPane> get() = Companion.descriptor
    /**
     * These data classes are immutable, so the size computed on first read stays valid for the
     * life of the instance. The same holds for each protoSize below.
     */
    override val protoSize: Int by lazy { super.protoSize }

    /** What the user did: tapped one of the five buttons, or exited. */
    data class Actions(
        val action: Action<*>? = null,
        override val unknownFields: Map<Int, UnknownField> = emptyMap()
    ) : Message {
        /**
         * If no field descriptor is named action, protoMergeImpl merges it as a oneof. When the
         * other message sets a case, that case wins; when both hold the same case, their payloads
         * are merged into a new case object; a null action on the other side keeps this one. For
         * example, ButtonOneTap plus Exit gives Exit.
         */
        override operator fun plus(other: Message?): Actions = protoMergeImpl(other)
        override val descriptor: MessageDescriptor<Actions> get() = Companion.descriptor
        override val protoSize: Int by lazy { super.protoSize }

        /**
         * Each case wraps one empty marker message. Because the payloads carry no fields, the case
         * class alone says which of the six choices was made.
         */
        sealed class Action<V>(value: V) : Message.OneOf<V>(value) {
            class ButtonOneTap(buttonOneTap: ButtonOneTapAction) : Action<ButtonOneTapAction>(buttonOneTap)
            class ButtonTwoTap(buttonTwoTap: ButtonTwoTapAction) : Action<ButtonTwoTapAction>(buttonTwoTap)
            class ButtonThreeTap(buttonThreeTap: ButtonThreeTapAction) : Action<ButtonThreeTapAction>(buttonThreeTap)
            class ButtonFourTap(buttonFourTap: ButtonFourTapAction) : Action<ButtonFourTapAction>(buttonFourTap)
            class ButtonFiveTap(buttonFiveTap: ButtonFiveTapAction) : Action<ButtonFiveTapAction>(buttonFiveTap)
            class Exit(exit: ExitAction) : Action<ExitAction>(exit)
        }

        /**
         * Example: with action = Exit(ExitAction()), exit is non-null and all five button getters
         * return null. With a null action, all six getters return null.
         */
        val buttonOneTap: ButtonOneTapAction? get() = (action as? Action.ButtonOneTap)?.value
        val buttonTwoTap: ButtonTwoTapAction? get() = (action as? Action.ButtonTwoTap)?.value
        val buttonThreeTap: ButtonThreeTapAction? get() = (action as? Action.ButtonThreeTap)?.value
        val buttonFourTap: ButtonFourTapAction? get() = (action as? Action.ButtonFourTap)?.value
        val buttonFiveTap: ButtonFiveTapAction? get() = (action as? Action.ButtonFiveTap)?.value
        val exit: ExitAction? get() = (action as? Action.Exit)?.value

        /** Empty marker message chosen through the Actions oneof. */
        data class ButtonOneTapAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override operator fun plus(other: Message?): ButtonOneTapAction = protoMergeImpl(other)
            override val descriptor: MessageDescriptor<ButtonOneTapAction> get() = Companion.descriptor
            override val protoSize: Int by lazy { super.protoSize }

            companion object : Message.Companion<ButtonOneTapAction> {
                /**
                 * lazy runs ButtonOneTapActionFactory once on first read and caches the result.
                 * Every companion in this file uses the same pattern for its default instance and
                 * descriptor.
                 */
                val defaultInstance: ButtonOneTapAction by lazy(ButtonOneTapActionFactory)
                override val descriptor: MessageDescriptor<ButtonOneTapAction> by lazy(ButtonOneTapActionDescriptor)
                /**
                 * The constructor takes only unknownFields, so the decoded message carries nothing
                 * but the unknown fields read from u.
                 */
                override fun decodeWith(u: MessageDecoder): ButtonOneTapAction = ButtonOneTapAction.decodeWithImpl(u)
            }
        }

        /** Empty marker message chosen through the Actions oneof. */
        data class ButtonTwoTapAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override operator fun plus(other: Message?): ButtonTwoTapAction = protoMergeImpl(other)
            override val descriptor: MessageDescriptor<ButtonTwoTapAction> get() = Companion.descriptor
            override val protoSize: Int by lazy { super.protoSize }

            companion object : Message.Companion<ButtonTwoTapAction> {
                val defaultInstance: ButtonTwoTapAction by lazy(ButtonTwoTapActionFactory)
                override val descriptor: MessageDescriptor<ButtonTwoTapAction> by lazy(ButtonTwoTapActionDescriptor)
                override fun decodeWith(u: MessageDecoder): ButtonTwoTapAction = ButtonTwoTapAction.decodeWithImpl(u)
            }
        }

        /** Empty marker message chosen through the Actions oneof. */
        data class ButtonThreeTapAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override operator fun plus(other: Message?): ButtonThreeTapAction = protoMergeImpl(other)
            override val descriptor: MessageDescriptor<ButtonThreeTapAction> get() = Companion.descriptor
            override val protoSize: Int by lazy { super.protoSize }

            companion object : Message.Companion<ButtonThreeTapAction> {
                val defaultInstance: ButtonThreeTapAction by lazy(ButtonThreeTapActionFactory)
                override val descriptor: MessageDescriptor<ButtonThreeTapAction> by lazy(ButtonThreeTapActionDescriptor)
                override fun decodeWith(u: MessageDecoder): ButtonThreeTapAction = ButtonThreeTapAction.decodeWithImpl(u)
            }
        }

        /** Empty marker message chosen through the Actions oneof. */
        data class ButtonFourTapAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override operator fun plus(other: Message?): ButtonFourTapAction = protoMergeImpl(other)
            override val descriptor: MessageDescriptor<ButtonFourTapAction> get() = Companion.descriptor
            override val protoSize: Int by lazy { super.protoSize }

            companion object : Message.Companion<ButtonFourTapAction> {
                val defaultInstance: ButtonFourTapAction by lazy(ButtonFourTapActionFactory)
                override val descriptor: MessageDescriptor<ButtonFourTapAction> by lazy(ButtonFourTapActionDescriptor)
                override fun decodeWith(u: MessageDecoder): ButtonFourTapAction = ButtonFourTapAction.decodeWithImpl(u)
            }
        }

        /** Empty marker message chosen through the Actions oneof. */
        data class ButtonFiveTapAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override operator fun plus(other: Message?): ButtonFiveTapAction = protoMergeImpl(other)
            override val descriptor: MessageDescriptor<ButtonFiveTapAction> get() = Companion.descriptor
            override val protoSize: Int by lazy { super.protoSize }

            companion object : Message.Companion<ButtonFiveTapAction> {
                val defaultInstance: ButtonFiveTapAction by lazy(ButtonFiveTapActionFactory)
                override val descriptor: MessageDescriptor<ButtonFiveTapAction> by lazy(ButtonFiveTapActionDescriptor)
                override fun decodeWith(u: MessageDecoder): ButtonFiveTapAction = ButtonFiveTapAction.decodeWithImpl(u)
            }
        }

        /** Empty marker message chosen through the Actions oneof. */
        data class ExitAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override operator fun plus(other: Message?): ExitAction = protoMergeImpl(other)
            override val descriptor: MessageDescriptor<ExitAction> get() = Companion.descriptor
            override val protoSize: Int by lazy { super.protoSize }

            companion object : Message.Companion<ExitAction> {
                val defaultInstance: ExitAction by lazy(ExitActionFactory)
                override val descriptor: MessageDescriptor<ExitAction> by lazy(ExitActionDescriptor)
                override fun decodeWith(u: MessageDecoder): ExitAction = ExitAction.decodeWithImpl(u)
            }
        }

        companion object : Message.Companion<Actions> {
            val defaultInstance: Actions by lazy(ActionsFactory)
            override val descriptor: MessageDescriptor<Actions> by lazy(ActionsDescriptor)

            /**
             * This decoder is written by hand because decodeWithImpl cannot fill a oneof. The
             * callback keeps the latest case seen, and readMessage returns the unknown fields for
             * the constructor.
             */
            override fun decodeWith(u: MessageDecoder): Actions {
                // A local var, captured and reassigned by the decode lambda below.
                var action: Action<*>? = null
                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        // A payload of the wrong type throws ClassCastException. A number that the
                        // descriptor knows but that matches no branch leaves action unchanged.
                        1 -> action = Action.ButtonOneTap(fieldValue as ButtonOneTapAction)
                        2 -> action = Action.ButtonTwoTap(fieldValue as ButtonTwoTapAction)
                        3 -> action = Action.ButtonThreeTap(fieldValue as ButtonThreeTapAction)
                        4 -> action = Action.ButtonFourTap(fieldValue as ButtonFourTapAction)
                        5 -> action = Action.ButtonFiveTap(fieldValue as ButtonFiveTapAction)
                        // Each branch overwrites action, so the last case on the wire wins. For
                        // example, field 2 followed by field 6 decodes to Exit.
                        6 -> action = Action.Exit(fieldValue as ExitAction)
                    }
                }
                // The action is null when none of fields 1 to 6 arrived.
                return Actions(action, unknownFields)
            }
        }
    }

    /** What the pane shows: institution, message and detail, five button slots, a disclaimer, events. */
    data class Rendering(
        val institution: RenderedInstitution? = null,
        val message: LocalizedString? = null,
        val messageDetail: LocalizedString? = null,
        val buttonOne: ButtonContent? = null,
        val buttonTwo: ButtonContent? = null,
        val buttonThree: ButtonContent? = null,
        val buttonFour: ButtonContent? = null,
        val buttonFive: ButtonContent? = null,
        val disclaimer: LocalizedString? = null,
        val events: Events? = null,
        override val unknownFields: Map<Int, UnknownField> = emptyMap()
    ) : Message {
        /**
         * Every Rendering property is a nested message, so merging combines each non-null pair
         * field by field. A property that is null on the other side keeps this side's value.
         */
        override operator fun plus(other: Message?): Rendering = protoMergeImpl(other)
        override val descriptor: MessageDescriptor<Rendering> get() = Companion.descriptor
        override val protoSize: Int by lazy { super.protoSize }

        /** Events to report when the pane appears and when each button is tapped. */
        data class Events(
            val onAppear: List<SDKEvent> = emptyList(),
            val onButtonOneTap: SDKEvent? = null,
            val onButtonTwoTap: SDKEvent? = null,
            val onButtonThreeTap: SDKEvent? = null,
            val onButtonFourTap: SDKEvent? = null,
            val onButtonFiveTap: SDKEvent? = null,
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            /**
             * The onAppear lists are concatenated, so [a] plus [b] gives [a, b]. Each tap event
             * that is set on both sides is merged as a message, and an event that is null on the
             * other side keeps this one.
             */
            override operator fun plus(other: Message?): Events = protoMergeImpl(other)
            override val descriptor: MessageDescriptor<Events> get() = Companion.descriptor
            override val protoSize: Int by lazy { super.protoSize }

            companion object : Message.Companion<Events> {
                val defaultInstance: Events by lazy(EventsFactory)
                override val descriptor: MessageDescriptor<Events> by lazy(EventsDescriptor)
                /**
                 * Occurrences of onAppear are collected in wire order across the whole message.
                 * Single events keep their last occurrence.
                 */
                override fun decodeWith(u: MessageDecoder): Events = Events.decodeWithImpl(u)
            }
        }

        companion object : Message.Companion<Rendering> {
            val defaultInstance: Rendering by lazy(RenderingFactory)
            override val descriptor: MessageDescriptor<Rendering> by lazy(RenderingDescriptor)
            /**
             * Fields absent from the wire keep their null defaults. Unknown numbers go into
             * unknownFields.
             */
            override fun decodeWith(u: MessageDecoder): Rendering = Rendering.decodeWithImpl(u)
        }
    }

    companion object : Message.Companion<ButtonListPane> {
        val defaultInstance: ButtonListPane by lazy(ButtonListPaneFactory)
        override val descriptor: MessageDescriptor<ButtonListPane> by lazy(ButtonListPaneDescriptor)
        /**
         * The only constructor parameter is unknownFields, so decoding fills nothing else.
         */
        override fun decodeWith(u: MessageDecoder): ButtonListPane = ButtonListPane.decodeWithImpl(u)
    }
}
