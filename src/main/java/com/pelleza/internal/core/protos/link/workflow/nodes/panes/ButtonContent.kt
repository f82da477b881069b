/*
 * A protobuf message wrapping one optional localized title, merged and decoded by the reflection
 * helpers.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.decodeWithImpl
import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/** A pane button: its label. */
data class ButtonContent(
    val title: LocalizedString? = null,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Because title is a nested message, merging two contents merges their titles field by field
     * instead of replacing one with the other. A null title on the other side keeps this one.
     */
    override operator fun plus(other: Message?): ButtonContent = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<ButtonContent> get() = Companion.descriptor
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<ButtonContent> {
        val defaultInstance: ButtonContent by lazy { ButtonContent() }

        /**
         * If field 1 is absent, title stays null.
         */
        override fun decodeWith(u: MessageDecoder): ButtonContent = ButtonContent.decodeWithImpl(u)

        /**
         * The type of field 1 comes from LocalizedString.Companion, which the decoder uses to read
         * the nested title.
         */
        override val descriptor: MessageDescriptor<ButtonContent> by lazy {
            MessageDescriptor(
                messageClass = ButtonContent::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(this::descriptor, "title", 1, FieldDescriptor.Type.Message(LocalizedString.Companion), ButtonContent::title, jsonName = "title")
                )
            )
        }
    }
}
