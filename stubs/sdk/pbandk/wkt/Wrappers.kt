// Stand-in for the Kotlin protobuf runtime (pbandk) used by the bank-link SDK's generated messages;
// not served by any registry. Written from how the generated code calls it.
@file:OptIn(pbandk.PublicForGeneratedCode::class)

package pbandk.wkt

import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/** google.protobuf.Int64Value: field 1 = value. */
data class Int64Value(
    val value: Long = 0L,
    override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
    override val descriptor: MessageDescriptor<Int64Value> get() = Companion.descriptor
    /**
     * When merging, this stub keeps this message's value wherever the other message holds 0 (and,
     * in the two types below, an empty string or zero seconds or nanos), unlike pbandk's generated
     * merge, which always takes the other message's scalar values.
     */
    override operator fun plus(other: Message?): Int64Value =
        if (other is Int64Value) copy(value = if (other.value != 0L) other.value else value, unknownFields = unknownFields + other.unknownFields) else this

    companion object : WrapperCompanion<Int64Value, Long> {
        override val descriptor: MessageDescriptor<Int64Value> by lazy {
            MessageDescriptor(Int64Value::class, this, listOf(
                FieldDescriptor(this::descriptor, "value", 1, FieldDescriptor.Type.Primitive.Int64(), Int64Value::value, jsonName = "value")))
        }

        override fun decodeWith(u: MessageDecoder): Int64Value {
            var value = 0L
            val unknownFields = u.readMessage(this) { number, fieldValue -> if (number == 1) value = fieldValue as Long }
            return Int64Value(value, unknownFields)
        }

        override fun wrap(value: Long) = Int64Value(value)
        override fun unwrap(message: Int64Value) = message.value
    }
}

/** google.protobuf.StringValue: field 1 = value. */
data class StringValue(
    val value: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
    override val descriptor: MessageDescriptor<StringValue> get() = Companion.descriptor
    override operator fun plus(other: Message?): StringValue =
        if (other is StringValue) copy(value = other.value.ifEmpty { value }, unknownFields = unknownFields + other.unknownFields) else this

    companion object : WrapperCompanion<StringValue, String> {
        override val descriptor: MessageDescriptor<StringValue> by lazy {
            MessageDescriptor(StringValue::class, this, listOf(
                FieldDescriptor(this::descriptor, "value", 1, FieldDescriptor.Type.Primitive.String(), StringValue::value, jsonName = "value")))
        }

        override fun decodeWith(u: MessageDecoder): StringValue {
            var value = ""
            val unknownFields = u.readMessage(this) { number, fieldValue -> if (number == 1) value = fieldValue as String }
            return StringValue(value, unknownFields)
        }

        override fun wrap(value: String) = StringValue(value)
        override fun unwrap(message: StringValue) = message.value
    }
}

/** google.protobuf.Timestamp: seconds (field 1) and nanos (field 2) since the Unix epoch. */
data class Timestamp(
    val seconds: Long = 0L,
    val nanos: Int = 0,
    override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
    override val descriptor: MessageDescriptor<Timestamp> get() = Companion.descriptor
    override operator fun plus(other: Message?): Timestamp =
        if (other is Timestamp) Timestamp(
            if (other.seconds != 0L) other.seconds else seconds,
            if (other.nanos != 0) other.nanos else nanos,
            unknownFields + other.unknownFields,
        ) else this

    companion object : Message.Companion<Timestamp> {
        override val descriptor: MessageDescriptor<Timestamp> by lazy {
            MessageDescriptor(Timestamp::class, this, listOf(
                FieldDescriptor(this::descriptor, "seconds", 1, FieldDescriptor.Type.Primitive.Int64(), Timestamp::seconds, jsonName = "seconds"),
                FieldDescriptor(this::descriptor, "nanos", 2, FieldDescriptor.Type.Primitive.Int32(), Timestamp::nanos, jsonName = "nanos")))
        }

        override fun decodeWith(u: MessageDecoder): Timestamp {
            var seconds = 0L
            var nanos = 0
            val unknownFields = u.readMessage(this) { number, fieldValue ->
                when (number) {
                    1 -> seconds = fieldValue as Long
                    2 -> nanos = fieldValue as Int
                }
            }
            return Timestamp(seconds, nanos, unknownFields)
        }
    }
}
