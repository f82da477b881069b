/*
 * Models a link configuration as an immutable protobuf message for the pbandk runtime, with three
 * nested messages: a list of subtype strings, a string-keyed entry holding such a list, and a user
 * record. Each message decodes the same way. Its companion seeds one mutable holder per field with
 * the field's default and hands the holders to a field setter, the decoder reads the wire data
 * into them, and the immutable instance is then built from whatever the holders contain. Each
 * companion also lazily builds a descriptor that maps field numbers, proto names and JSON names to
 * property getters, and every instance reads that shared descriptor and caches its encoded size.
 */
package com.pelleza.internal.core.protos.link.workflow.primitives

import com.pelleza.internal.AccountFilterEntryFieldSetter
import com.pelleza.internal.LinkConfigurationFieldSetter
import com.pelleza.internal.protoMergeImpl
import com.pelleza.internal.RepeatedAccountSubtypeFieldSetter
import com.pelleza.internal.UserFieldSetter
import kotlin.jvm.internal.Ref
import pbandk.ListWithSize
import pbandk.MessageMap

/**
 * Strings default to empty, the two nested messages default to null, and the list and map default
 * to empty. As a data class, equals and hashCode also cover unknownFields, so two configurations
 * that agree on every known field still differ if they carry different unknown fields.
 */
data class LinkConfiguration(
    val linkOpenId: String = "",
    val linkPersistentId: String = "",
    val publicKey: String = "",
    val linkCustomizationName: String = "",
    val locale: Locale? = null,
    val initialProducts: List<String> = emptyList(),
    val accountFilter: Map<String, RepeatedAccountSubtype> = emptyMap(),
    val user: User? = null,
    val oauthRedirectUri: String = "",
    val webviewRedirectUri: String = "",
    val oauthStateId: String = "",
    val oauthNonce: String = "",
    val webhook: String = "",
    val enableAccountSelect: Boolean = false,
    val clientName: String = "",
    val institutionId: String = "",
    val token: String = "",
    override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
    /**
     * Merging is delegated to protoMergeImpl. The result is typed as LinkConfiguration, so callers
     * can chain merges without casting.
     */
    override operator fun plus(other: pbandk.Message?): LinkConfiguration = protoMergeImpl(other)

    /**
     * Each instance returns the one descriptor held by the companion rather than building its own,
     * so the field table is built at most once however many instances exist.
     */
    override val descriptor get() = LinkConfiguration.descriptor

    /**
     * The size is computed on first access and then reused, which holds because every property is
     * a read-only val that cannot be reassigned after the size is cached.
     */
    override val protoSize by lazy { super.protoSize }

    companion object : pbandk.Message.Companion<LinkConfiguration> {
        /**
         * One shared instance with every field at its default, created on first use.
         */
        val defaultInstance by lazy { LinkConfiguration() }

        /**
         * Decoding runs in three steps: give each field a holder seeded with its default, let
         * readMessage drive the field setter that overwrites holders as matching fields arrive,
         * then copy every holder into the constructor. A field absent from the input keeps its
         * seeded default. For example, a message carrying only field 17 decodes to a configuration
         * whose token is set and whose other strings are empty.
         */
        override fun decodeWith(u: pbandk.MessageDecoder): LinkConfiguration {
            // Ref holders are mutable boxes that the setter object can write into; a plain local
            // val could not be updated from inside another object.
            val linkOpenId = Ref.ObjectRef<String>()
            linkOpenId.element = ""
            val linkPersistentId = Ref.ObjectRef<String>()
            linkPersistentId.element = ""
            val publicKey = Ref.ObjectRef<String>()
            publicKey.element = ""
            val linkCustomizationName = Ref.ObjectRef<String>()
            linkCustomizationName.element = ""
            val locale = Ref.ObjectRef<Locale?>()
            locale.element = null
            // The repeated and map fields start as null builders instead of empty collections, so
            // a builder exists only if the setter creates one while reading.
            val initialProducts = Ref.ObjectRef<ListWithSize.Builder<String>?>()
            initialProducts.element = null
            val accountFilter = Ref.ObjectRef<MessageMap.Builder<String, RepeatedAccountSubtype>?>()
            accountFilter.element = null
            val user = Ref.ObjectRef<User?>()
            user.element = null
            val oauthRedirectUri = Ref.ObjectRef<String>()
            oauthRedirectUri.element = ""
            val webviewRedirectUri = Ref.ObjectRef<String>()
            webviewRedirectUri.element = ""
            val oauthStateId = Ref.ObjectRef<String>()
            oauthStateId.element = ""
            val oauthNonce = Ref.ObjectRef<String>()
            oauthNonce.element = ""
            val webhook = Ref.ObjectRef<String>()
            webhook.element = ""
            // The boolean uses a primitive BooleanRef rather than an object ref, seeded with false
            // to match the proto default.
            val enableAccountSelect = Ref.BooleanRef()
            enableAccountSelect.element = false
            val clientName = Ref.ObjectRef<String>()
            clientName.element = ""
            val institutionId = Ref.ObjectRef<String>()
            institutionId.element = ""
            val token = Ref.ObjectRef<String>()
            token.element = ""
            // The field setter fills the refs above while the decoder walks the message
            val unknownFields = u.readMessage(
                this,
                LinkConfigurationFieldSetter(
                    linkOpenId, linkPersistentId, publicKey, linkCustomizationName, initialProducts, accountFilter,
                    user, oauthRedirectUri, webviewRedirectUri, oauthStateId, oauthNonce, webhook,
                    enableAccountSelect, clientName, institutionId, token, locale
                )
            )
            // The setter receives the holders positionally with locale last, while this
            // constructor call takes them in field order, so the two argument lists differ.
            // Because most holders share the type ObjectRef<String>, swapping two of them in
            // either list still compiles and silently moves a value into the wrong property. fixed
            // turns each builder into the final collection and must yield a non-null value even
            // when the builder is still null, as the non-null List and Map parameters require.
            return LinkConfiguration(
                linkOpenId.element, linkPersistentId.element, publicKey.element, linkCustomizationName.element,
                locale.element,
                ListWithSize.Builder.fixed(initialProducts.element),
                MessageMap.Builder.fixed(accountFilter.element), user.element,
                oauthRedirectUri.element, webviewRedirectUri.element, oauthStateId.element, oauthNonce.element,
                webhook.element, enableAccountSelect.element, clientName.element, institutionId.element,
                token.element, unknownFields
            )
        }

        /**
         * Built lazily on first access and then shared by every instance. Each field's
         * messageDescriptor is a lambda rather than a value because the descriptor is still under
         * construction here; the lambda reads it only later, after the lazy block has finished.
         */
        override val descriptor: pbandk.MessageDescriptor<LinkConfiguration> by lazy {
            val fieldsList = mutableListOf<pbandk.FieldDescriptor<LinkConfiguration, *>>()
            // Each entry ties a wire field number to its proto name, JSON name, type and the
            // getter used to read the value. Numbers 1 to 17 are each used once, and renumbering a
            // field breaks compatibility with data already encoded under the old number.
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "link_open_id",
                number = 1,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "linkOpenId",
                value = LinkConfiguration::linkOpenId
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "link_persistent_id",
                number = 2,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "linkPersistentId",
                value = LinkConfiguration::linkPersistentId
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "public_key",
                number = 3,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "publicKey",
                value = LinkConfiguration::publicKey
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "link_customization_name",
                number = 4,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "linkCustomizationName",
                value = LinkConfiguration::linkCustomizationName
            ))
            // Locale is a nested message type decoded through its own companion; the property is
            // null when the field is absent.
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "locale",
                number = 5,
                type = pbandk.FieldDescriptor.Type.Message(Locale.Companion),
                jsonName = "locale",
                value = LinkConfiguration::locale
            ))
            // Repeated string field: each occurrence in the input adds one element to
            // initialProducts, kept in arrival order.
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "initial_products",
                number = 6,
                type = pbandk.FieldDescriptor.Type.Repeated(
                    valueType = pbandk.FieldDescriptor.Type.Primitive.String()
                ),
                jsonName = "initialProducts",
                value = LinkConfiguration::initialProducts
            ))
            // Map field keyed by string, whose values are RepeatedAccountSubtype messages, so one
            // key maps to a whole list of subtype strings rather than a single string.
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "account_filter",
                number = 7,
                type = pbandk.FieldDescriptor.Type.Map(
                    keyType = pbandk.FieldDescriptor.Type.Primitive.String(),
                    valueType = pbandk.FieldDescriptor.Type.Message(LinkConfiguration.RepeatedAccountSubtype.Companion)
                ),
                jsonName = "accountFilter",
                value = LinkConfiguration::accountFilter
            ))
            // User is a nested message and stays null when the field is absent from the input.
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "user",
                number = 8,
                type = pbandk.FieldDescriptor.Type.Message(LinkConfiguration.User.Companion),
                jsonName = "user",
                value = LinkConfiguration::user
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "oauth_redirect_uri",
                number = 9,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "oauthRedirectUri",
                value = LinkConfiguration::oauthRedirectUri
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "webview_redirect_uri",
                number = 10,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "webviewRedirectUri",
                value = LinkConfiguration::webviewRedirectUri
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "oauth_state_id",
                number = 11,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "oauthStateId",
                value = LinkConfiguration::oauthStateId
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "oauth_nonce",
                number = 12,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "oauthNonce",
                value = LinkConfiguration::oauthNonce
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "webhook",
                number = 13,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "webhook",
                value = LinkConfiguration::webhook
            ))
            // For fields 14 to 16 the proto name is spelled in camelCase, the same as the JSON
            // name, unlike the snake_case proto names of fields 1 to 13, so lookups by proto name
            // must use that spelling.
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "enableAccountSelect",
                number = 14,
                type = pbandk.FieldDescriptor.Type.Primitive.Bool(),
                jsonName = "enableAccountSelect",
                value = LinkConfiguration::enableAccountSelect
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "clientName",
                number = 15,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "clientName",
                value = LinkConfiguration::clientName
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "institutionId",
                number = 16,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "institutionId",
                value = LinkConfiguration::institutionId
            ))
            fieldsList.add(pbandk.FieldDescriptor(
                messageDescriptor = { descriptor },
                name = "token",
                number = 17,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "token",
                value = LinkConfiguration::token
            ))
            // The full name places this message in its proto package, and the nested messages
            // below extend it with their own name after a dot.
            pbandk.MessageDescriptor(
                fullName = "plaid.link.workflow.primitives.LinkConfiguration",
                messageCompanion = this,
                fields = fieldsList
            )
        }
    }

    /**
     * Wraps a list of subtype strings so that it can serve as a map value, since a proto map value
     * cannot itself be a repeated field.
     */
    data class RepeatedAccountSubtype(
        val subtypes: List<String> = emptyList(),
        override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
    ) : pbandk.Message {
        override operator fun plus(other: pbandk.Message?): RepeatedAccountSubtype = protoMergeImpl(other)

        override val descriptor get() = RepeatedAccountSubtype.descriptor

        /**
         * Cached like the outer size, which is valid because subtypes and unknownFields are
         * read-only.
         */
        override val protoSize by lazy { super.protoSize }

        companion object : pbandk.Message.Companion<RepeatedAccountSubtype> {
            val defaultInstance by lazy { RepeatedAccountSubtype() }

            /**
             * Same three-step decode as the outer message, but with a single holder: it stays null
             * unless the setter builds a list, and fixed turns it into the subtypes list either
             * way.
             */
            override fun decodeWith(u: pbandk.MessageDecoder): RepeatedAccountSubtype {
                val subtypes = Ref.ObjectRef<ListWithSize.Builder<String>?>()
                subtypes.element = null
                val unknownFields = u.readMessage(this, RepeatedAccountSubtypeFieldSetter(subtypes))
                return RepeatedAccountSubtype(ListWithSize.Builder.fixed(subtypes.element), unknownFields)
            }

            override val descriptor: pbandk.MessageDescriptor<RepeatedAccountSubtype> by lazy {
                val fieldsList = mutableListOf<pbandk.FieldDescriptor<RepeatedAccountSubtype, *>>()
                fieldsList.add(pbandk.FieldDescriptor(
                    messageDescriptor = { descriptor },
                    name = "subtypes",
                    number = 1,
                    type = pbandk.FieldDescriptor.Type.Repeated(
                        valueType = pbandk.FieldDescriptor.Type.Primitive.String()
                    ),
                    jsonName = "subtypes",
                    value = RepeatedAccountSubtype::subtypes
                ))
                pbandk.MessageDescriptor(
                    fullName = "plaid.link.workflow.primitives.LinkConfiguration.RepeatedAccountSubtype",
                    messageCompanion = this,
                    fields = fieldsList
                )
            }
        }
    }

    /**
     * Has the key and value shape of an account_filter entry and implements Map.Entry, so it can
     * be handled like any map entry. Unlike the map's values, value here is nullable.
     */
    data class AccountFilterEntry(
        override val key: String = "",
        override val value: RepeatedAccountSubtype? = null,
        override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
    ) : pbandk.Message, Map.Entry<String, RepeatedAccountSubtype?> {
        override operator fun plus(other: pbandk.Message?): AccountFilterEntry = protoMergeImpl(other)

        override val descriptor get() = AccountFilterEntry.descriptor

        override val protoSize by lazy { super.protoSize }

        companion object : pbandk.Message.Companion<AccountFilterEntry> {
            val defaultInstance by lazy { AccountFilterEntry() }

            /**
             * key starts empty and value starts null, so an entry missing either field still
             * decodes and keeps those defaults.
             */
            override fun decodeWith(u: pbandk.MessageDecoder): AccountFilterEntry {
                val key = Ref.ObjectRef<String>()
                key.element = ""
                val value = Ref.ObjectRef<RepeatedAccountSubtype?>()
                value.element = null
                val unknownFields = u.readMessage(this, AccountFilterEntryFieldSetter(key, value))
                return AccountFilterEntry(key.element, value.element, unknownFields)
            }

            /**
             * Key is field 1 and value is field 2, the numbering that proto map entries use.
             */
            override val descriptor: pbandk.MessageDescriptor<AccountFilterEntry> by lazy {
                val fieldsList = mutableListOf<pbandk.FieldDescriptor<AccountFilterEntry, *>>()
                fieldsList.add(pbandk.FieldDescriptor(
                    messageDescriptor = { descriptor },
                    name = "key",
                    number = 1,
                    type = pbandk.FieldDescriptor.Type.Primitive.String(),
                    jsonName = "key",
                    value = AccountFilterEntry::key
                ))
                fieldsList.add(pbandk.FieldDescriptor(
                    messageDescriptor = { descriptor },
                    name = "value",
                    number = 2,
                    type = pbandk.FieldDescriptor.Type.Message(LinkConfiguration.RepeatedAccountSubtype.Companion),
                    jsonName = "value",
                    value = AccountFilterEntry::value
                ))
                pbandk.MessageDescriptor(
                    fullName = "plaid.link.workflow.primitives.LinkConfiguration.AccountFilterEntry",
                    messageCompanion = this,
                    fields = fieldsList
                )
            }
        }
    }

    /**
     * Three user contact strings, each defaulting to empty.
     */
    data class User(
        val legalName: String = "",
        val emailAddress: String = "",
        val phoneNumber: String = "",
        override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
    ) : pbandk.Message {
        override operator fun plus(other: pbandk.Message?): User = protoMergeImpl(other)

        override val descriptor get() = User.descriptor

        override val protoSize by lazy { super.protoSize }

        companion object : pbandk.Message.Companion<User> {
            val defaultInstance by lazy { User() }

            /**
             * Decodes like the other messages: three string holders are seeded empty, filled by
             * UserFieldSetter in the order legal name, email, phone, and then copied into the
             * constructor in that same order.
             */
            override fun decodeWith(u: pbandk.MessageDecoder): User {
                val legalName = Ref.ObjectRef<String>()
                legalName.element = ""
                val emailAddress = Ref.ObjectRef<String>()
                emailAddress.element = ""
                val phoneNumber = Ref.ObjectRef<String>()
                phoneNumber.element = ""
                val unknownFields = u.readMessage(this, UserFieldSetter(legalName, emailAddress, phoneNumber))
                return User(legalName.element, emailAddress.element, phoneNumber.element, unknownFields)
            }

            /**
             * Lazily built like the outer descriptor; field numbers 1 to 3 map legal_name,
             * email_address and phone_number to their camelCase JSON names.
             */
            override val descriptor: pbandk.MessageDescriptor<User> by lazy {
                val fieldsList = mutableListOf<pbandk.FieldDescriptor<User, *>>()
                fieldsList.add(pbandk.FieldDescriptor(
                    messageDescriptor = { descriptor },
                    name = "legal_name",
                    number = 1,
                    type = pbandk.FieldDescriptor.Type.Primitive.String(),
                    jsonName = "legalName",
                    value = User::legalName
                ))
                fieldsList.add(pbandk.FieldDescriptor(
                    messageDescriptor = { descriptor },
                    name = "email_address",
                    number = 2,
                    type = pbandk.FieldDescriptor.Type.Primitive.String(),
                    jsonName = "emailAddress",
                    value = User::emailAddress
                ))
                fieldsList.add(pbandk.FieldDescriptor(
                    messageDescriptor = { descriptor },
                    name = "phone_number",
                    number = 3,
                    type = pbandk.FieldDescriptor.Type.Primitive.String(),
                    jsonName = "phoneNumber",
                    value = User::phoneNumber
                ))
                pbandk.MessageDescriptor(
                    fullName = "plaid.link.workflow.primitives.LinkConfiguration.User",
                    messageCompanion = this,
                    fields = fieldsList
                )
            }
        }
    }
}
