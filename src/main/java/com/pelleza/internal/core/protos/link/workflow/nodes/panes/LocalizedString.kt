/*
 * Models a protobuf message, handled through the pbandk library, that carries either a lookup key
 * or an already translated text. Decoding fills the one-of from wire field 1 or 2 and keeps any
 * other fields as unknown fields. The key and translation getters expose whichever branch is set,
 * and the companion descriptor binds both field numbers to those getters.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl

data class LocalizedString(
    val keyOrTranslation: KeyOrTranslation<*>? = null,
    override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
    override operator fun plus(other: pbandk.Message?): LocalizedString = protoMergeImpl(other)
    override val descriptor: pbandk.MessageDescriptor<LocalizedString> get() = Companion.descriptor
    /**
     * Cached on first access; every property is a val, so the size cannot change afterwards.
     */
    override val protoSize: Int by lazy { super.protoSize }

    /**
     * The subclass type tells which branch is set, so Key("") still differs from an unset null.
     */
    sealed class KeyOrTranslation<V> constructor(value: V) : pbandk.Message.OneOf<V>(value) {
        class Key(key: String = "") : KeyOrTranslation<String>(key)
        class Translation(translation: String = "") : KeyOrTranslation<String>(translation)
    }

    /**
     * Null when the one-of is unset or holds a Translation: LocalizedString(Key("a")) gives key
     * "a" and translation null.
     */
    val key: String?
        get() = (keyOrTranslation as? LocalizedString.KeyOrTranslation.Key)?.value

    val translation: String?
        get() = (keyOrTranslation as? LocalizedString.KeyOrTranslation.Translation)?.value

    companion object : pbandk.Message.Companion<LocalizedString> {
        val defaultInstance: LocalizedString by lazy { LocalizedString() }

        override fun decodeWith(u: pbandk.MessageDecoder): LocalizedString {
            var keyOrTranslation: KeyOrTranslation<*>? = null
            // Field 1 holds the key, field 2 the translation; only one of them is set
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    // If both fields arrive, the one read later overwrites the earlier, so the
                    // last wins.
                    1 -> keyOrTranslation = KeyOrTranslation.Key(fieldValue as String)
                    2 -> keyOrTranslation = KeyOrTranslation.Translation(fieldValue as String)
                }
            }
            return LocalizedString(keyOrTranslation, unknownFields)
        }

        override val descriptor: pbandk.MessageDescriptor<LocalizedString> by lazy {
            // Field numbers here must match decodeWith, since encoding reads values through these
            // getters.
            pbandk.MessageDescriptor(
                LocalizedString::class,
                this,
                listOf(
                    pbandk.FieldDescriptor(
                        this::descriptor,
                        "key",
                        1,
                        pbandk.FieldDescriptor.Type.Primitive.String(true),
                        LocalizedString::key,
                        true,
                        "key"
                    ),
                    pbandk.FieldDescriptor(
                        this::descriptor,
                        "translation",
                        2,
                        pbandk.FieldDescriptor.Type.Primitive.String(true),
                        LocalizedString::translation,
                        true,
                        "translation"
                    )
                )
            )
        }
    }
}
