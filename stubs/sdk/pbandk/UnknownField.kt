// Stand-in for the Kotlin protobuf runtime (pbandk) used by the bank-link SDK's generated messages;
// not served by any registry. Written from how the generated code calls it.
package pbandk

/**
 * A field the message's descriptor does not know: every occurrence of field [fieldNum] as it was
 * read (tags included), so encoding writes it back unchanged.
 */
data class UnknownField(val fieldNum: Int, val encoded: ByteArr)
