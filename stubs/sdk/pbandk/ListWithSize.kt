// Stand-in for the Kotlin protobuf runtime (pbandk) used by the bank-link SDK's generated messages;
// not served by any registry. Written from how the generated code calls it.
package pbandk

/** Read-only list of a decoded repeated field. Equal to any list with the same elements. */
class ListWithSize<T>(private val list: List<T>) : List<T> by list {
    override fun equals(other: Any?): Boolean = list == other
    override fun hashCode(): Int = list.hashCode()
    override fun toString(): String = list.toString()

    /** Collects the elements of a repeated field while decoding; the field may arrive in runs. */
    class Builder<T> : ArrayList<T>() {
        companion object {
            /** The collected list, or an empty one when the field never appeared. */
            fun <T> fixed(bldr: Builder<T>?): ListWithSize<T> = ListWithSize(bldr?.toList() ?: emptyList())
        }
    }
}
