/*
 * A protobuf message pairing an experiment name with the variant that was seen. Merge and decode
 * are delegated to the reflection helpers, and the descriptor is built once on first use.
 */
package com.pelleza.internal.core.protos.analytical

import com.pelleza.internal.decodeWithImpl
import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/** Analytics record: the session saw a variant of an experiment. */
data class LinkAnalyticsLogExperimentHit(
    val experimentName: String = "",
    val variant: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * The merge keeps this message's name or variant wherever the other message leaves that string
     * at its default, and takes the other's value otherwise.
     */
    override operator fun plus(other: Message?): LinkAnalyticsLogExperimentHit = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<LinkAnalyticsLogExperimentHit> get() = Companion.descriptor
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<LinkAnalyticsLogExperimentHit> {
        /**
         * One shared all-default instance, created on first read.
         */
        val defaultInstance: LinkAnalyticsLogExperimentHit by lazy { LinkAnalyticsLogExperimentHit() }

        /**
         * Both fields are single strings, so when a number arrives twice on the wire the later
         * value wins. Numbers missing from the descriptor end up in unknownFields.
         */
        override fun decodeWith(u: MessageDecoder): LinkAnalyticsLogExperimentHit = LinkAnalyticsLogExperimentHit.decodeWithImpl(u)

        override val descriptor: MessageDescriptor<LinkAnalyticsLogExperimentHit> by lazy {
            // The field numbers and jsonName values below must stay stable, because encoded
            // records and JSON both depend on them.
            MessageDescriptor(
                messageClass = LinkAnalyticsLogExperimentHit::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(this::descriptor, "experiment_name", 1, FieldDescriptor.Type.Primitive.String(), LinkAnalyticsLogExperimentHit::experimentName, jsonName = "experimentName"),
                    FieldDescriptor(this::descriptor, "variant", 2, FieldDescriptor.Type.Primitive.String(), LinkAnalyticsLogExperimentHit::variant, jsonName = "variant")
                )
            )
        }
    }
}
