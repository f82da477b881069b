/*
 * Holds a protobuf message with a string id, a 64-bit timestamp and an optional Timestamp
 * publishedAt, and keeps any unknown fields from decoding. The companion's decodeWith reads fields
 * 1 to 3 by number into local variables and then builds one immutable instance. The lazy
 * descriptor maps each property to its field number, wire type and JSON name for the library's
 * encoders. Merging through plus is handed to protoMergeImpl.
 */
package com.pelleza.internal.core.protos.analyticalcore

import com.pelleza.internal.protoMergeImpl
import pbandk.wkt.Timestamp

data class Meta(
    val id: String = "",
    val timestamp: Long = 0L,
    val publishedAt: Timestamp? = null,
    override val unknownFields: Map<Int, pbandk.UnknownField> = mapOf()
) : pbandk.Message {

    override operator fun plus(other: pbandk.Message?): Meta = protoMergeImpl(other)

    override val descriptor: pbandk.MessageDescriptor<Meta> get() = Companion.descriptor

    /**
     * The size is computed on first read and then cached, which works because the data class has
     * only val properties.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : pbandk.Message.Companion<Meta> {

        val defaultInstance: Meta by lazy { Meta() }

        override fun decodeWith(u: pbandk.MessageDecoder): Meta {
            var id: String = ""
            var timestamp: Long = 0L
            var publishedAt: Timestamp? = null
            // Each field read from the wire overwrites its local variable, so a scalar or message
            // field that appears more than once keeps its last value. Field numbers other than 1
            // to 3 fall through the when, and the map that readMessage returns becomes
            // unknownFields.
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    1 -> id = fieldValue as String
                    2 -> timestamp = fieldValue as Long
                    3 -> publishedAt = fieldValue as Timestamp
                }
            }

            return Meta(id, timestamp, publishedAt, unknownFields)
        }

        /**
         * The field descriptors refer back to descriptor through a property reference rather than
         * its value, so building this list does not read descriptor while it is still being
         * initialized.
         */
        override val descriptor: pbandk.MessageDescriptor<Meta> by lazy {
            pbandk.MessageDescriptor(
                messageClass = Meta::class,
                messageCompanion = this,
                fields = listOf(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "id",
                        number = 1,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "id",
                        value = Meta::id
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "timestamp",
                        number = 2,
                        type = pbandk.FieldDescriptor.Type.Primitive.Int64(),
                        jsonName = "timestamp",
                        value = Meta::timestamp
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "published_at",
                        number = 3,
                        type = pbandk.FieldDescriptor.Type.Message(
                            Timestamp.Companion
                        ),
                        jsonName = "publishedAt",
                        value = Meta::publishedAt
                    )
                )
            )
        }
    }
}
