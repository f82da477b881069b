// Stand-in for the Kotlin protobuf runtime (pbandk) used by the bank-link SDK's generated messages;
// not served by any registry. Written from how the generated code calls it.
package pbandk

/** Bytes field value, compared by content. */
class ByteArr(val array: ByteArray) {
    override fun equals(other: Any?): Boolean = other is ByteArr && array.contentEquals(other.array)
    override fun hashCode(): Int = array.contentHashCode()
    override fun toString(): String = "ByteArr(size=${array.size})"

    companion object {
        val empty = ByteArr(ByteArray(0))
    }
}
