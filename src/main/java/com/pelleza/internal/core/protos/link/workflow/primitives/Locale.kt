/*
 * Describes a locale message with one display language and a repeated list of country codes,
 * encoded and decoded through pbandk. The lazy descriptor binds field 1 as a singular string and
 * field 2 as an unpacked repeated string, and decodeWith rebuilds an immutable instance from a
 * MessageDecoder, keeping unrecognised fields in unknownFields.
 */
package com.pelleza.internal.core.protos.link.workflow.primitives

import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * [Locale] provides information to describe a locale.
 */
public data class Locale(
    val displayLanguage: String = "",
    val countryCodes: List<String> = emptyList(),
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    override operator fun plus(other: Message?): Locale = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<Locale>
        get() = Companion.descriptor
    /**
     * Cached on first access from the Message default, so later reads do not recompute the size of
     * the country code list.
     */
    override val protoSize: Int by lazy { super.protoSize }

    public companion object : Message.Companion<Locale> {
        /**
         * Built on first use with the empty language and an empty country code list.
         */
        val defaultInstance: Locale by lazy { Locale() }

        override val descriptor: MessageDescriptor<Locale> by lazy {
            MessageDescriptor(
                messageClass = Locale::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "display_language",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "displayLanguage",
                        value = Locale::displayLanguage
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "country_codes",
                        number = 2,
                        type = FieldDescriptor.Type.Repeated<String>(
                            valueType = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                            packed = false
                        ),
                        jsonName = "countryCodes",
                        value = Locale::countryCodes
                    )
                )
            )
        }

        override fun decodeWith(u: MessageDecoder): Locale {
            var displayLanguage = ""
            // Stays null until the first chunk of field 2 arrives, so a message without country
            // codes never allocates a builder.
            var countryCodes: ListWithSize.Builder<String>? = null

            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    // Later occurrences of field 1 overwrite earlier ones.
                    1 -> displayLanguage = fieldValue as String
                    // Repeated values may arrive in several chunks; collect them all
                    2 -> countryCodes = (countryCodes ?: ListWithSize.Builder()).apply {
                        // Each chunk is appended in arrival order, e.g. chunks ["US"] then ["CA",
                        // "MX"] give the list US, CA, MX.
                        @Suppress("UNCHECKED_CAST")
                        this += fieldValue as Sequence<String>
                    }
                }
            }
            // Builder.fixed turns the collected builder, or null when field 2 never appeared, into
            // the list stored on the instance.
            return Locale(
                displayLanguage = displayLanguage,
                countryCodes = ListWithSize.Builder.fixed(countryCodes),
                unknownFields = unknownFields
            )
        }
    }
}
