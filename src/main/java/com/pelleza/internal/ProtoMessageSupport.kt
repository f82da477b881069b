package com.pelleza.internal

import kotlin.reflect.KParameter
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible
import pbandk.ByteArr
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageMap
import pbandk.UnknownField

/**
 * Shared merge of the generated messages (their `plus`): a field-wise protobuf merge of [other]
 * into this message. A scalar set in [other] (non-default, or non-null with presence) replaces this
 * one, nested messages are merged, repeated fields appended, map entries of [other] win per key,
 * a oneof takes the case of [other] when it has one (merging both payloads when they are messages
 * of the same case), and unknown fields of both are kept. Anything but a message of the same type
 * leaves this message as it is.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Message> T.protoMergeImpl(other: Message?): T {
    if (other == null || other::class != this::class) return this
    val constructor = this::class.primaryConstructor!!.apply { isAccessible = true }
    val args = constructor.parameters.associateWith { parameter ->
        if (parameter.name == "unknownFields") return@associateWith mergeUnknownFields(unknownFields, other.unknownFields)
        val field = descriptor.fields.firstOrNull { (it.value as? KProperty1<*, *>)?.name == parameter.name }
        val mine = propertyValue(this, parameter.name)
        val theirs = propertyValue(other, parameter.name)
        if (field == null) mergeOneOf(mine, theirs) else mergeField(field, mine, theirs)
    }
    return constructor.callBy(args) as T
}

/**
 * Decodes a message of this companion's type from its descriptor: each described field read from
 * [u] goes to the constructor parameter of the same name (repeated fields collected in wire order,
 * map entries with a later key winning), absent fields keep their defaults, unknown fields are kept.
 * For messages without oneofs; those decode by hand.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Message> Message.Companion<T>.decodeWithImpl(u: MessageDecoder): T {
    val fields = descriptor.fields.associateBy { it.number }
    val values = HashMap<Int, Any?>()
    val unknownFields = u.readMessage(this) { number, value ->
        values[number] = when (fields.getValue(number).type) {
            is FieldDescriptor.Type.Repeated<*> -> (values[number] as List<Any?>? ?: emptyList()) + (value as Sequence<Any?>)
            is FieldDescriptor.Type.Map<*, *> -> (values[number] as Map<Any?, Any?>? ?: emptyMap()) +
                (value as Sequence<MessageMap.Entry<Any?, Any?>>).map { it.key to it.value }
            else -> value
        }
    }
    val messageClass = descriptor.messageClass ?: throw IllegalStateException("descriptor without message class")
    val constructor = messageClass.primaryConstructor!!.apply { isAccessible = true }
    val args = HashMap<KParameter, Any?>()
    for (parameter in constructor.parameters) {
        if (parameter.name == "unknownFields") {
            args[parameter] = unknownFields
            continue
        }
        val field = descriptor.fields.firstOrNull { (it.value as? KProperty1<*, *>)?.name == parameter.name } ?: continue
        if (values.containsKey(field.number)) args[parameter] = values[field.number]
    }
    return constructor.callBy(args)
}

private fun propertyValue(message: Message, name: String?): Any? =
    message::class.memberProperties.first { it.name == name }.apply { isAccessible = true }.getter.call(message)

@Suppress("UNCHECKED_CAST")
private fun mergeField(field: FieldDescriptor<*, *>, mine: Any?, theirs: Any?): Any? = when (val type = field.type) {
    is FieldDescriptor.Type.Repeated<*> -> (mine as List<Any?>) + (theirs as List<Any?>)
    is FieldDescriptor.Type.Map<*, *> -> (mine as Map<Any?, Any?>) + (theirs as Map<Any?, Any?>)
    else -> when {
        theirs == null -> mine
        mine is Message -> mine + (theirs as Message)
        field.hasPresence -> theirs
        type is FieldDescriptor.Type.Primitive<*> -> if (theirs == type.defaultValue) mine else theirs
        type is FieldDescriptor.Type.Enum<*> -> if ((theirs as Message.Enum).value == 0) mine else theirs
        else -> theirs
    }
}

private fun mergeOneOf(mine: Any?, theirs: Any?): Any? {
    if (theirs !is Message.OneOf<*>) return mine ?: theirs
    val myValue = (mine as? Message.OneOf<*>)?.value
    val theirValue = theirs.value
    if (mine == null || mine::class != theirs::class || myValue !is Message || theirValue !is Message) return theirs
    return theirs::class.primaryConstructor!!.call(myValue + theirValue)
}

private fun mergeUnknownFields(mine: Map<Int, UnknownField>, theirs: Map<Int, UnknownField>): Map<Int, UnknownField> {
    val merged = LinkedHashMap(mine)
    for ((number, field) in theirs) {
        val existing = merged[number]
        merged[number] = if (existing == null) field else UnknownField(number, ByteArr(existing.encoded.array + field.encoded.array))
    }
    return merged
}
