// Stand-in for the Kotlin protobuf runtime (pbandk) used by the bank-link SDK's generated messages;
// not served by any registry. Written from how the generated code calls it.
package pbandk

import com.google.protobuf.ByteString
import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.WireFormat
import pbandk.wkt.WrapperCompanion

/**
 * Reads protobuf binary input. [readMessage] walks the fields of one message and hands each known
 * field's value to the generated code: scalars as their Kotlin value, enums through the enum
 * companion, messages decoded by their companion (well-known wrappers unwrapped), repeated and map
 * fields as a Sequence per occurrence (map entries as [MessageMap.Entry]).
 */
class MessageDecoder private constructor(private val input: CodedInputStream) {

    @PublicForGeneratedCode
    fun <T : Message> readMessage(
        messageCompanion: Message.Companion<T>,
        fieldFn: (Int, Any) -> Unit,
    ): Map<Int, UnknownField> {
        val known = messageCompanion.descriptor.fields.associateBy { it.number }
        val unknown = LinkedHashMap<Int, ByteString.Output>()
        while (true) {
            val tag = input.readTag()
            if (tag == 0) break
            val number = WireFormat.getTagFieldNumber(tag)
            val field = known[number]
            if (field == null) {
                val out = unknown.getOrPut(number) { ByteString.newOutput() }
                val coded = CodedOutputStream.newInstance(out)
                input.skipField(tag, coded)
                coded.flush()
                continue
            }
            fieldFn(number, readField(field.type, WireFormat.getTagWireType(tag)))
        }
        return unknown.mapValues { (number, out) -> UnknownField(number, ByteArr(out.toByteString().toByteArray())) }
    }

    private fun readField(type: FieldDescriptor.Type<*>, wireType: Int): Any = when (type) {
        is FieldDescriptor.Type.Repeated<*> ->
            if (wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED && isPackable(type.valueType)) readPacked(type.valueType)
            else sequenceOf(readValue(type.valueType))
        is FieldDescriptor.Type.Map<*, *> -> sequenceOf(readMapEntry(type))
        else -> readValue(type)
    }

    /**
     * Only the string, bool, int32, uint32, int64 and bytes scalars are read here, while pbandk's
     * decoder also reads double, float, uint64, the fixed-width and the zigzag-encoded scalar
     * types.
     */
    private fun readValue(type: FieldDescriptor.Type<*>): Any = when (type) {
        is FieldDescriptor.Type.Primitive.String -> input.readStringRequireUtf8()
        is FieldDescriptor.Type.Primitive.Bool -> input.readBool()
        is FieldDescriptor.Type.Primitive.Int32 -> input.readInt32()
        is FieldDescriptor.Type.Primitive.UInt32 -> input.readUInt32()
        is FieldDescriptor.Type.Primitive.Int64 -> input.readInt64()
        is FieldDescriptor.Type.Primitive.Bytes -> ByteArr(input.readByteArray())
        is FieldDescriptor.Type.Enum<*> -> type.enumCompanion.fromValue(input.readEnum())
        is FieldDescriptor.Type.Message<*> -> {
            val message = readEmbedded { type.messageCompanion.decodeWith(it) }
            val companion = type.messageCompanion
            if (companion is WrapperCompanion<*, *>) companion.unwrapAny(message) else message
        }
        is FieldDescriptor.Type.Repeated<*>, is FieldDescriptor.Type.Map<*, *> ->
            throw IllegalStateException("nested repeated/map types are not valid protobuf")
    }

    private fun isPackable(type: FieldDescriptor.Type<*>) =
        type is FieldDescriptor.Type.Enum<*> || (type is FieldDescriptor.Type.Primitive<*> &&
            type !is FieldDescriptor.Type.Primitive.String && type !is FieldDescriptor.Type.Primitive.Bytes)

    private fun readPacked(type: FieldDescriptor.Type<*>): Sequence<Any> {
        val values = ArrayList<Any>()
        val oldLimit = input.pushLimit(input.readRawVarint32())
        while (input.bytesUntilLimit > 0) values += readValue(type)
        input.popLimit(oldLimit)
        return values.asSequence()
    }

    private fun readMapEntry(type: FieldDescriptor.Type.Map<*, *>): MessageMap.Entry<Any?, Any?> = readEmbedded { _ ->
        var key: Any? = null
        var value: Any? = null
        while (true) {
            val tag = input.readTag()
            if (tag == 0) break
            when (WireFormat.getTagFieldNumber(tag)) {
                1 -> key = readValue(type.keyType)
                2 -> value = readValue(type.valueType)
                else -> input.skipField(tag)
            }
        }
        MessageMap.Entry(key ?: defaultOf(type.keyType), value ?: defaultOf(type.valueType))
    }

    private fun <R> readEmbedded(read: (MessageDecoder) -> R): R {
        val oldLimit = input.pushLimit(input.readRawVarint32())
        val result = read(this)
        input.popLimit(oldLimit)
        return result
    }

    private fun defaultOf(type: FieldDescriptor.Type<*>): Any? = when (type) {
        is FieldDescriptor.Type.Primitive<*> -> type.defaultValue
        is FieldDescriptor.Type.Enum<*> -> type.enumCompanion.fromValue(0)
        is FieldDescriptor.Type.Message<*> -> type.messageCompanion.decodeFromByteArray(ByteArray(0))
        else -> null
    }

    companion object {
        fun fromByteArray(arr: ByteArray): MessageDecoder = MessageDecoder(CodedInputStream.newInstance(arr))
    }
}
