/*
 * Defines protobuf message types built on pbandk. There is an empty pane message, an empty
 * rendering message, and an actions message whose single oneof slot can carry a start action under
 * field number 4. Each type pairs an immutable data class, holding its parsed fields plus unknown
 * fields, with a companion. The companion supplies a lazily built descriptor, a shared default
 * instance and a decodeWith that reads from a MessageDecoder. Merging through plus is handed to
 * protoMergeImpl.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Declares no fields, so everything decoded for this message is kept only in unknownFields.
 */
data class SourcePane @JvmOverloads constructor(
    override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
    override val descriptor: MessageDescriptor<SourcePane>
        get() = Companion.descriptor

    /**
     * Computed on first access and reused afterwards, which holds because every property is a val.
     */
    override val protoSize: Int by lazy { super.protoSize }

    override operator fun plus(other: Message?): SourcePane = protoMergeImpl(other)

    data class Rendering @JvmOverloads constructor(
        override val unknownFields: Map<Int, UnknownField> = emptyMap(),
    ) : Message {
        override val descriptor: MessageDescriptor<Rendering>
            get() = Companion.descriptor

        override val protoSize: Int by lazy { super.protoSize }

        override operator fun plus(other: Message?): Rendering = protoMergeImpl(other)

        companion object : Message.Companion<Rendering> {
            val defaultInstance: Rendering by lazy { Rendering() }

            override val descriptor: MessageDescriptor<Rendering> by lazy {
                MessageDescriptor(Rendering::class, this, listOf())
            }

            // The field handler is empty since no fields are described, so readMessage's returned
            // map becomes the whole content.
            override fun decodeWith(u: MessageDecoder): Rendering = Rendering(u.readMessage(this) { _, _ -> })
        }
    }

    data class Actions(
        val action: Action<*>? = null,
        override val unknownFields: Map<Int, UnknownField> = emptyMap(),
    ) : Message {
        override val descriptor: MessageDescriptor<Actions>
            get() = Companion.descriptor

        /**
         * Null when action is null, otherwise the StartAction carried by the Start case.
         */
        val start: StartAction? get() = (action as? Action.Start)?.value

        override val protoSize: Int by lazy { super.protoSize }

        override operator fun plus(other: Message?): Actions = protoMergeImpl(other)

        /**
         * Each subclass is one oneof case and wraps that case's message as its value.
         */
        sealed class Action<V>(value: V) : Message.OneOf<V>(value) {
            class Start(start: StartAction) : Action<StartAction>(start)
        }

        data class StartAction @JvmOverloads constructor(
            override val unknownFields: Map<Int, UnknownField> = emptyMap(),
        ) : Message {
            override val descriptor: MessageDescriptor<StartAction>
                get() = Companion.descriptor

            override val protoSize: Int by lazy { super.protoSize }

            override operator fun plus(other: Message?): StartAction = protoMergeImpl(other)

            companion object : Message.Companion<StartAction> {
                val defaultInstance: StartAction by lazy { StartAction() }

                override val descriptor: MessageDescriptor<StartAction> by lazy {
                    MessageDescriptor(StartAction::class, this, listOf())
                }

                override fun decodeWith(u: MessageDecoder): StartAction = StartAction(u.readMessage(this) { _, _ -> })
            }
        }

        companion object : Message.Companion<Actions> {
            val defaultInstance: Actions by lazy { Actions() }

            override val descriptor: MessageDescriptor<Actions> by lazy {
                // Field 4 is the only described field; its value is read through the start getter,
                // so encoding sees null unless the Start case is set.
                MessageDescriptor(Actions::class, this, listOf(
                    FieldDescriptor(
                        this::descriptor,
                        "start",
                        4,
                        FieldDescriptor.Type.Message(StartAction.Companion),
                        Actions::start,
                        true,
                        "start",
                    ),
                ))
            }

            override fun decodeWith(u: MessageDecoder): Actions {
                var action: Action<*>? = null

                // readMessage calls the lambda for each described field and returns the fields it
                // could not match. If field 4 appears twice, the second one wins, because action
                // is simply reassigned.
                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        // The cast relies on the descriptor typing field 4 as a StartAction
                        // message.
                        4 -> action = Action.Start(fieldValue as StartAction)
                    }
                }
                return Actions(action, unknownFields)
            }
        }
    }

    companion object : Message.Companion<SourcePane> {
        val defaultInstance: SourcePane by lazy { SourcePane() }

        override val descriptor: MessageDescriptor<SourcePane> by lazy {
            MessageDescriptor(SourcePane::class, this, listOf())
        }

        override fun decodeWith(u: MessageDecoder): SourcePane = SourcePane(u.readMessage(this) { _, _ -> })
    }
}
