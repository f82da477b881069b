// Stand-in for the Kotlin protobuf runtime (pbandk) used by the bank-link SDK's generated messages;
// not served by any registry. Written from how the generated code calls it.
package pbandk

import com.google.protobuf.CodedOutputStream
import com.google.protobuf.WireFormat
import java.io.ByteArrayOutputStream
import pbandk.wkt.WrapperCompanion

/**
 * Writes a message in the protobuf binary wire format from its descriptor: fields in number order,
 * proto3 defaults left out unless the field has presence, packed repeated scalars, map entries as
 * key/value messages, then the unknown fields as they were read.
 */
internal object MessageEncoder {

    fun encode(message: Message): ByteArray {
        val bytes = ByteArrayOutputStream()
        val out = CodedOutputStream.newInstance(bytes)
        write(message, out)
        out.flush()
        return bytes.toByteArray()
    }

    private fun write(message: Message, out: CodedOutputStream) {
        for (field in message.descriptor.fields.sortedBy { it.number }) {
            val value = field.valueOf(message) ?: continue
            when (val type = field.type) {
                is FieldDescriptor.Type.Repeated<*> -> writeRepeated(field.number, type.valueType, value as List<*>, out)
                is FieldDescriptor.Type.Map<*, *> -> (value as Map<*, *>).forEach { (k, v) ->
                    out.writeByteArray(field.number, entryBytes(type, k, v))
                }
                else -> if (field.hasPresence || !isDefault(type, value)) writeValue(field.number, type, value, out)
            }
        }
        message.unknownFields.values.forEach { out.writeRawBytes(it.encoded.array) }
    }

    private fun writeRepeated(number: Int, type: FieldDescriptor.Type<*>, values: List<*>, out: CodedOutputStream) {
        if (values.isEmpty()) return
        // This stub packs every repeated enum or non-string, non-bytes scalar field, unlike
        // pbandk, which packs a repeated field only when its descriptor marks it packed.
        val packable = type is FieldDescriptor.Type.Enum<*> || (type is FieldDescriptor.Type.Primitive<*> &&
            type !is FieldDescriptor.Type.Primitive.String && type !is FieldDescriptor.Type.Primitive.Bytes)
        if (!packable) {
            values.forEach { writeValue(number, type, it!!, out) }
            return
        }
        val packed = ByteArrayOutputStream()
        val packedOut = CodedOutputStream.newInstance(packed)
        values.forEach { writeValueNoTag(type, it!!, packedOut) }
        packedOut.flush()
        out.writeByteArray(number, packed.toByteArray())
    }

    private fun entryBytes(type: FieldDescriptor.Type.Map<*, *>, key: Any?, value: Any?): ByteArray {
        val bytes = ByteArrayOutputStream()
        val out = CodedOutputStream.newInstance(bytes)
        if (key != null) writeValue(1, type.keyType, key, out)
        if (value != null) writeValue(2, type.valueType, value, out)
        out.flush()
        return bytes.toByteArray()
    }

    private fun writeValue(number: Int, type: FieldDescriptor.Type<*>, value: Any, out: CodedOutputStream) {
        val wireType = when (type) {
            is FieldDescriptor.Type.Primitive.String, is FieldDescriptor.Type.Primitive.Bytes,
            is FieldDescriptor.Type.Message<*> -> WireFormat.WIRETYPE_LENGTH_DELIMITED
            else -> WireFormat.WIRETYPE_VARINT
        }
        out.writeTag(number, wireType)
        writeValueNoTag(type, value, out)
    }

    private fun writeValueNoTag(type: FieldDescriptor.Type<*>, value: Any, out: CodedOutputStream) {
        when (type) {
            is FieldDescriptor.Type.Primitive.String -> out.writeStringNoTag(value as String)
            is FieldDescriptor.Type.Primitive.Bool -> out.writeBoolNoTag(value as Boolean)
            is FieldDescriptor.Type.Primitive.Int32 -> out.writeInt32NoTag(value as Int)
            is FieldDescriptor.Type.Primitive.UInt32 -> out.writeUInt32NoTag(value as Int)
            is FieldDescriptor.Type.Primitive.Int64 -> out.writeInt64NoTag(value as Long)
            is FieldDescriptor.Type.Primitive.Bytes -> out.writeByteArrayNoTag((value as ByteArr).array)
            is FieldDescriptor.Type.Enum<*> -> out.writeEnumNoTag((value as Message.Enum).value)
            is FieldDescriptor.Type.Message<*> -> {
                val companion = type.messageCompanion
                val message = if (value !is Message && companion is WrapperCompanion<*, *>) companion.wrapAny(value) else value as Message
                out.writeByteArrayNoTag(encode(message))
            }
            else -> throw IllegalStateException("nested repeated/map types are not valid protobuf")
        }
    }

    private fun isDefault(type: FieldDescriptor.Type<*>, value: Any): Boolean = when (type) {
        is FieldDescriptor.Type.Primitive<*> -> value == type.defaultValue
        is FieldDescriptor.Type.Enum<*> -> (value as Message.Enum).value == 0
        else -> false
    }
}
