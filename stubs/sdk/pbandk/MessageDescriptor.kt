// Stand-in for the Kotlin protobuf runtime (pbandk) used by the bank-link SDK's generated messages;
// not served by any registry. Written from how the generated code calls it.
package pbandk

import kotlin.reflect.KClass

/** The fields of message type [M] and the companion that decodes it. */
class MessageDescriptor<M : Message> @PublicForGeneratedCode constructor(
    val messageClass: KClass<M>? = null,
    val messageCompanion: Message.Companion<M>,
    val fields: List<FieldDescriptor<M, *>>,
    val fullName: String? = null,
)

/**
 * One field of message type [M]: its proto [name], wire [number], wire [type] and the getter that
 * reads its Kotlin value [T] from a message. Oneof members read null unless their case is set.
 */
class FieldDescriptor<M : Message, T> @PublicForGeneratedCode constructor(
    messageDescriptor: () -> MessageDescriptor<M>,
    val name: String,
    val number: Int,
    val type: Type<*>,
    val value: (M) -> T,
    val oneofMember: Boolean = false,
    val jsonName: String? = null,
) {
    private val messageDescriptorRef = messageDescriptor

    /** The descriptor this field belongs to, read lazily (descriptors refer to themselves). */
    val messageDescriptor: MessageDescriptor<M> get() = messageDescriptorRef()

    /** Whether a null Kotlin value means "absent" (oneof members and fields with presence). */
    val hasPresence: Boolean get() = oneofMember || type.hasPresence

    @Suppress("UNCHECKED_CAST")
    fun valueOf(message: Message): Any? = value(message as M)

    /** Wire type of a field; [K] is the Kotlin type the decoder hands over for it. */
    sealed class Type<K>(val hasPresence: Boolean) {
        sealed class Primitive<K>(hasPresence: Boolean, val defaultValue: K) : Type<K>(hasPresence) {
            class String(hasPresence: Boolean = false) : Primitive<kotlin.String>(hasPresence, "")
            class Bool(hasPresence: Boolean = false) : Primitive<Boolean>(hasPresence, false)
            class Int32(hasPresence: Boolean = false) : Primitive<Int>(hasPresence, 0)
            class UInt32(hasPresence: Boolean = false) : Primitive<Int>(hasPresence, 0)
            class Int64(hasPresence: Boolean = false) : Primitive<Long>(hasPresence, 0L)
            class Bytes(hasPresence: Boolean = false) : Primitive<ByteArr>(hasPresence, ByteArr.empty)
        }

        class Message<T : pbandk.Message>(val messageCompanion: pbandk.Message.Companion<T>) : Type<T>(true)

        class Enum<T : pbandk.Message.Enum>(
            val enumCompanion: pbandk.Message.Enum.Companion<T>,
            hasPresence: Boolean = false,
        ) : Type<T>(hasPresence)

        class Repeated<T>(val valueType: Type<T>, val packed: Boolean = false) : Type<List<T>>(false)

        class Map<K, V>(val keyType: Type<K>, val valueType: Type<V>) : Type<kotlin.collections.Map<K, V>>(false)
    }
}
