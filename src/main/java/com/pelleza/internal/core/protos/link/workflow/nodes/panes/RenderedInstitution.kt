/*
 * Holds an id string and two optional nested messages, a LocalizedString name and a
 * RenderedAssetAppearance logo, numbered 1 to 3. Decoding and merging are delegated to
 * decodeWithImpl and protoMergeImpl, and the descriptor ties each number to its getter for
 * encoding. A missing name or logo stays null, and a missing id keeps its default.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.decodeWithImpl
import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/** The bank a pane is about: its id, display name and logo. */
data class RenderedInstitution(
    val id: String = "",
    val name: LocalizedString? = null,
    val logo: RenderedAssetAppearance? = null,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging runs in protoMergeImpl with this instance as the receiver.
     */
    override operator fun plus(other: Message?): RenderedInstitution = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<RenderedInstitution> get() = Companion.descriptor
    /**
     * Cached per instance after the first size computation.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<RenderedInstitution> {
        val defaultInstance: RenderedInstitution by lazy { RenderedInstitution() }

        override fun decodeWith(u: MessageDecoder): RenderedInstitution = RenderedInstitution.decodeWithImpl(u)

        /**
         * Built on first read and shared by every instance. No entry passes the oneof flag, so all
         * three fields can be set together.
         */
        override val descriptor: MessageDescriptor<RenderedInstitution> by lazy {
            MessageDescriptor(
                messageClass = RenderedInstitution::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(this::descriptor, "id", 1, FieldDescriptor.Type.Primitive.String(), RenderedInstitution::id, jsonName = "id"),
                    FieldDescriptor(this::descriptor, "name", 2, FieldDescriptor.Type.Message(LocalizedString.Companion), RenderedInstitution::name, jsonName = "name"),
                    FieldDescriptor(this::descriptor, "logo", 3, FieldDescriptor.Type.Message(RenderedAssetAppearance.Companion), RenderedInstitution::logo, jsonName = "logo")
                )
            )
        }
    }
}
