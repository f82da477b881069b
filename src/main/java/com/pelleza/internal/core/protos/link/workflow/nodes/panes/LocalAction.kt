/*
 * Defines a message holding an id and an optional action, which is a oneof of either a URL to
 * navigate to or a phone number to call. The sealed Action class records which branch is set, and
 * navigateToUrl and callPhoneNumber expose a branch's value only when that branch is active.
 * Decoding works like the other panes: holders are seeded with defaults, filled by
 * LocalActionFieldsReader inside readMessage, and then copied into the constructor. The descriptor
 * flags fields 2 and 3 as oneof members.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.CallPhoneNumberFieldAccessor
import com.pelleza.internal.CallPhoneNumberFieldValueGetter
import com.pelleza.internal.LocalActionFieldsReader
import com.pelleza.internal.LocalActionIdFieldAccessor
import com.pelleza.internal.LocalActionIdFieldValueGetter
import com.pelleza.internal.NavigateToUrlFieldAccessor
import com.pelleza.internal.NavigateToUrlFieldValueGetter
import com.pelleza.internal.protoMergeImpl
import kotlin.jvm.internal.Ref
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * A null action means neither oneof branch was set.
 */
data class LocalAction(
    val id: String = "",
    val action: Action<*>? = null,
    override val unknownFields: Map<Int, UnknownField> = mapOf(),
) : Message {

    override operator fun plus(other: Message?): LocalAction =
        protoMergeImpl(other)

    /**
     * The subclass stores which field was chosen, so an empty-string URL is still distinct from
     * having no action.
     */
    sealed class Action<V>(value: V) : Message.OneOf<V>(value) {
        class NavigateToUrl(navigateToUrl: kotlin.String = "") : Action<kotlin.String>(navigateToUrl)
        class CallPhoneNumber(callPhoneNumber: kotlin.String = "") : Action<kotlin.String>(callPhoneNumber)
    }

    /**
     * The safe cast yields null for any other branch. For example, action = CallPhoneNumber("x")
     * gives a null navigateToUrl and a callPhoneNumber of "x".
     */
    val navigateToUrl: kotlin.String?
        get() = (action as? Action.NavigateToUrl)?.value
    val callPhoneNumber: kotlin.String?
        get() = (action as? Action.CallPhoneNumber)?.value

    override val descriptor: MessageDescriptor<LocalAction>
        get() = Companion.descriptor

    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<LocalAction> {
        val defaultInstance: LocalAction by lazy { LocalAction() }

        override fun decodeWith(u: MessageDecoder): LocalAction {
            // The reader fills these holders while decoding the fields
            val id = Ref.ObjectRef<kotlin.String>()
            // Without this seed, an input lacking field 1 would leave the id holder unset rather
            // than "".
            id.element = ""
            val action = Ref.ObjectRef<Action<*>?>()
            // Stays null unless the reader meets field 2 or 3.
            action.element = null
            // The call returns the unrecognised fields, while the reader fills id and action as a
            // side effect.
            val unknownFields2 = u.readMessage(
                Companion,
                LocalActionFieldsReader(id, action)
            )
            return LocalAction(
                id.element,
                action.element,
                unknownFields2
            )
        }

        /**
         * Unlike id, fields 2 and 3 pass true for both their type argument and the oneof flag,
         * which ties them to the single action property.
         */
        override val descriptor: MessageDescriptor<LocalAction> by lazy {
            MessageDescriptor(
                LocalAction::class,
                Companion,
                listOf(
                    FieldDescriptor(
                        LocalActionIdFieldAccessor(Companion),
                        "id",
                        1,
                        FieldDescriptor.Type.Primitive.String(false),
                        LocalActionIdFieldValueGetter,
                        false,
                        "id"
                    ),
                    FieldDescriptor(
                        NavigateToUrlFieldAccessor(Companion),
                        "navigate_to_url",
                        2,
                        FieldDescriptor.Type.Primitive.String(true),
                        NavigateToUrlFieldValueGetter,
                        true,
                        "navigateToUrl"
                    ),
                    FieldDescriptor(
                        CallPhoneNumberFieldAccessor(Companion),
                        "call_phone_number",
                        3,
                        FieldDescriptor.Type.Primitive.String(true),
                        CallPhoneNumberFieldValueGetter,
                        true,
                        "callPhoneNumber"
                    )
                )
            )
        }
    }
}
