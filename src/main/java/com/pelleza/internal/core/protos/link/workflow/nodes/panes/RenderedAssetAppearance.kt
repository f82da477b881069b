/*
 * Wraps one optional RenderedAsset as field 1. Decoding is delegated to decodeWithImpl and merging
 * to protoMergeImpl, and encoding and JSON naming follow the lazily built descriptor.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.decodeWithImpl
import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/** An image as a pane shows it: the asset to draw. */
data class RenderedAssetAppearance(
    val asset: RenderedAsset? = null,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    override operator fun plus(other: Message?): RenderedAssetAppearance = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<RenderedAssetAppearance> get() = Companion.descriptor
    /**
     * Computed on first access and kept for the life of this instance.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<RenderedAssetAppearance> {
        val defaultInstance: RenderedAssetAppearance by lazy { RenderedAssetAppearance() }

        /**
         * This companion has no field switch of its own; decoding is left entirely to
         * decodeWithImpl.
         */
        override fun decodeWith(u: MessageDecoder): RenderedAssetAppearance = RenderedAssetAppearance.decodeWithImpl(u)

        /**
         * The asset entry omits the oneof flag, so it is a plain optional field; an absent asset
         * stays null and the descriptor is shared by all instances.
         */
        override val descriptor: MessageDescriptor<RenderedAssetAppearance> by lazy {
            MessageDescriptor(
                messageClass = RenderedAssetAppearance::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(this::descriptor, "asset", 1, FieldDescriptor.Type.Message(RenderedAsset.Companion), RenderedAssetAppearance::asset, jsonName = "asset")
                )
            )
        }
    }
}
