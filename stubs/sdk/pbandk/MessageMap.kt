// Stand-in for the Kotlin protobuf runtime (pbandk) used by the bank-link SDK's generated messages;
// not served by any registry. Written from how the generated code calls it.
package pbandk

/** Map field support: entries as decoded from the wire and the builder that collects them. */
class MessageMap<K, V> private constructor() {
    /** One map entry as read from the wire (entry message field 1 = key, 2 = value). */
    data class Entry<K, V>(override val key: K, override val value: V) : Map.Entry<K, V>

    class Builder<K, V> {
        val entries: MutableList<Map.Entry<K, V>> = ArrayList()

        companion object {
            /** The collected map (a later entry with the same key wins), empty when none came. */
            fun <K, V> fixed(bldr: Builder<K, V>?): Map<K, V> {
                val map = LinkedHashMap<K, V>()
                bldr?.entries?.forEach { map[it.key] = it.value }
                return map
            }
        }
    }
}
