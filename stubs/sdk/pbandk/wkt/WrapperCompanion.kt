// Stand-in for the Kotlin protobuf runtime (pbandk) used by the bank-link SDK's generated messages;
// not served by any registry. Written from how the generated code calls it.
package pbandk.wkt

import pbandk.Message

/**
 * Companion of a well-known wrapper message (Int64Value, StringValue, ...). A field of wrapper type
 * holds the plain Kotlin value (null = absent): the decoder unwraps, the encoder wraps.
 */
interface WrapperCompanion<W : Message, V : Any> : Message.Companion<W> {
    fun wrap(value: V): W
    fun unwrap(message: W): V

    @Suppress("UNCHECKED_CAST")
    fun wrapAny(value: Any): W = wrap(value as V)

    @Suppress("UNCHECKED_CAST")
    fun unwrapAny(message: Any): V = unwrap(message as W)
}
