// Stand-in for the Kotlin protobuf runtime (pbandk) used by the bank-link SDK's generated messages;
// not served by any registry. Written from how the generated code calls it.
package pbandk

/** A protobuf message: an immutable value described by its companion's [MessageDescriptor]. */
interface Message {
    /** Fields read from the wire whose numbers the descriptor does not know; written back on encode. */
    val unknownFields: Map<Int, UnknownField>

    val descriptor: MessageDescriptor<out Message>

    /** Size in bytes of the binary encoding. */
    val protoSize: Int get() = MessageEncoder.encode(this).size

    /** Protobuf merge of [other] into this message (a new message is returned). */
    operator fun plus(other: Message?): Message

    interface Companion<T : Message> {
        val descriptor: MessageDescriptor<T>
        fun decodeWith(u: MessageDecoder): T
    }

    /** One case of a oneof; the subclass tells the case, [value] holds its payload. */
    abstract class OneOf<V>(val value: V) {
        override fun equals(other: Any?): Boolean =
            other != null && other::class == this::class && (other as OneOf<*>).value == value

        override fun hashCode(): Int = this::class.hashCode() * 31 + (value?.hashCode() ?: 0)

        override fun toString(): String = "${this::class.simpleName}($value)"
    }

    /** A protobuf enum value: its wire number and, when known, its proto name. */
    interface Enum {
        val value: Int
        val name: String?

        interface Companion<T : Enum> {
            fun fromValue(value: Int): T
            fun fromName(name: String): T
        }
    }
}

/** Encodes this message in the protobuf binary wire format. */
fun Message.encodeToByteArray(): ByteArray = MessageEncoder.encode(this)

/** Decodes a message of this companion's type from the protobuf binary wire format. */
fun <T : Message> Message.Companion<T>.decodeFromByteArray(arr: ByteArray): T =
    decodeWith(MessageDecoder.fromByteArray(arr))
