/*
 * Defines pbandk protocol buffer messages that describe validation rules for a text input. The
 * root holds a list of rules, and each rule pairs an optional localized error with at most one
 * check: numeric bounds, length bounds, a regex string, or equality with another input's id. Each
 * message class pairs immutable data with a companion, which supplies a lazily built descriptor
 * used for encoding and a decodeWith that rebuilds the instance field by field from a
 * MessageDecoder. Decoding runs top down: the root reads each Rule through Rule's companion, which
 * reads the nested check messages through theirs. Fields that readMessage does not map are
 * returned by it and stored in unknownFields.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl

import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField
import pbandk.FieldDescriptor
import pbandk.wkt.Int64Value

/**
 * Root message whose rules keep the order they were read in; the list is empty by default and when
 * the input holds no field 1.
 */
data class TextInputValidation(
    val rules: List<Rule> = emptyList(),
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Delegates to the companion, so every instance shares one descriptor that is built on first
     * use.
     */
    override val descriptor: MessageDescriptor<TextInputValidation>
        get() = Companion.descriptor

    /**
     * Computed by the Message default on first read and then cached for the life of the instance,
     * which relies on every field being a read-only val.
     */
    override val protoSize: Int by lazy { super.protoSize }

    // Merges the fields of another message into a copy of this one
    override operator fun plus(other: Message?): TextInputValidation = protoMergeImpl(other)

    /**
     * One rule: displayError is the text to show and validation is the single check. Both are null
     * when absent, which is also what decodeWith leaves when their fields are missing.
     */
    data class Rule(
        val displayError: LocalizedString? = null,
        val validation: Validation<*>? = null,
        override val unknownFields: Map<Int, UnknownField> = emptyMap()
    ) : Message {
        // These four accessors narrow the oneof: each returns the inner message only when
        // validation is that subclass and null otherwise, so at most one is non-null. The
        // descriptor reads them to encode fields 2 to 5. For example, a rule holding
        // Validation.Regex(Regex("^a")) gives a non-null regex and null value, length and
        // equality.
        val value: Value?
            get() = (validation as? Validation.Value)?.value

        val length: Length?
            get() = (validation as? Validation.Length)?.value

        // Regex here resolves to the nested Rule.Regex message, which shadows kotlin.text.Regex
        // inside Rule; it is not a compiled pattern.
        val regex: Regex?
            get() = (validation as? Validation.Regex)?.value

        val equality: Equality?
            get() = (validation as? Validation.Equality)?.value

        override val descriptor: MessageDescriptor<Rule>
            get() = Companion.descriptor

        override val protoSize: Int by lazy { super.protoSize }

        override operator fun plus(other: Message?): Rule = protoMergeImpl(other)

        // Holds whichever single validation kind the rule carries
        sealed class Validation<V> constructor(
            value: V
        ) : Message.OneOf<V>(value) {
            // Full qualification is needed because inside Validation the bare name Value would
            // resolve to this subclass itself rather than to the Rule.Value message; the same
            // holds for the three sibling subclasses.
            class Value(value: com.pelleza.internal.core.protos.link.workflow.nodes.panes.TextInputValidation.Rule.Value) : Validation<com.pelleza.internal.core.protos.link.workflow.nodes.panes.TextInputValidation.Rule.Value>(value)

            class Length(length: com.pelleza.internal.core.protos.link.workflow.nodes.panes.TextInputValidation.Rule.Length) : Validation<com.pelleza.internal.core.protos.link.workflow.nodes.panes.TextInputValidation.Rule.Length>(length)

            class Regex(regex: com.pelleza.internal.core.protos.link.workflow.nodes.panes.TextInputValidation.Rule.Regex) : Validation<com.pelleza.internal.core.protos.link.workflow.nodes.panes.TextInputValidation.Rule.Regex>(regex)

            class Equality(equality: com.pelleza.internal.core.protos.link.workflow.nodes.panes.TextInputValidation.Rule.Equality) : Validation<com.pelleza.internal.core.protos.link.workflow.nodes.panes.TextInputValidation.Rule.Equality>(equality)
        }

        // Numeric bounds carried as Int64Value wrappers on the wire, so null means that bound is
        // absent and zero is a real bound. This differs from Length, whose plain uint32 fields
        // default to 0.
        data class Value(
            val minimum: Long? = null,
            val maximum: Long? = null,
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override val descriptor: MessageDescriptor<Value>
                get() = Companion.descriptor

            override val protoSize: Int by lazy { super.protoSize }

            override operator fun plus(other: Message?): Value = protoMergeImpl(other)

            companion object : Message.Companion<Value> {
                // Instance with both bounds null and no unknown fields, created on first access.
                val defaultInstance: Value by lazy { Value() }

                override val descriptor: MessageDescriptor<Value> by lazy {
                    // Each FieldDescriptor receives the descriptor as a property reference rather
                    // than its value, so it can reach its parent later without reading descriptor
                    // while this lazy block is still building it.
                    MessageDescriptor<Value>(
                        messageClass = Value::class,
                        messageCompanion = this,
                        fields = listOf(
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "minimum",
                                number = 1,
                                jsonName = "minimum",
                                type = FieldDescriptor.Type.Message(Int64Value.Companion),
                                value = Value::minimum
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "maximum",
                                number = 2,
                                jsonName = "maximum",
                                type = FieldDescriptor.Type.Message(Int64Value.Companion),
                                value = Value::maximum
                            )
                        )
                    )
                }

                override fun decodeWith(u: MessageDecoder): Value {
                    // Both bounds start null and stay null if their field never appears, which
                    // keeps an absent bound distinct from zero.
                    var minimum: Long? = null
                    var maximum: Long? = null
                    // readMessage calls the lambda for each field it reads and returns the
                    // unknown-field map; if a field number appears twice, the later assignment
                    // overwrites the earlier one.
                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            // The decoder hands over the wrapper's inner Long.
                            1 -> minimum = fieldValue as Long
                            2 -> maximum = fieldValue as Long
                        }
                    }
                    return Value(minimum, maximum, unknownFields)
                }
            }
        }

        // Length bounds as uint32 values held in Int. Because 0 is both the default and what
        // decoding leaves for a missing field, an absent bound cannot be told apart from an
        // explicit zero.
        data class Length(
            val minimum: Int = 0,
            val maximum: Int = 0,
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override val descriptor: MessageDescriptor<Length>
                get() = Companion.descriptor

            override val protoSize: Int by lazy { super.protoSize }

            override operator fun plus(other: Message?): Length = protoMergeImpl(other)

            companion object : Message.Companion<Length> {
                // All-default Length, with both bounds 0.
                val defaultInstance: Length by lazy { Length() }

                override val descriptor: MessageDescriptor<Length> by lazy {
                    // UInt32 values are carried in a Kotlin Int, so a wire value above
                    // Int.MAX_VALUE reads as negative: 4294967295 arrives as -1.
                    MessageDescriptor<Length>(
                        messageClass = Length::class,
                        messageCompanion = this,
                        fields = listOf(
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "minimum",
                                number = 1,
                                jsonName = "minimum",
                                type = FieldDescriptor.Type.Primitive.UInt32(),
                                value = Length::minimum
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "maximum",
                                number = 2,
                                jsonName = "maximum",
                                type = FieldDescriptor.Type.Primitive.UInt32(),
                                value = Length::maximum
                            )
                        )
                    )
                }

                override fun decodeWith(u: MessageDecoder): Length {
                    // Starting at the proto3 default of 0 makes a missing field decode to the same
                    // value as the constructor default.
                    var minimum = 0
                    var maximum = 0
                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            // The Int cast matches the UInt32 type declared in the descriptor.
                            1 -> minimum = fieldValue as Int
                            2 -> maximum = fieldValue as Int
                        }
                    }
                    return Length(minimum, maximum, unknownFields)
                }
            }
        }

        // Carries only the pattern text; nothing here compiles or checks it. An empty string is
        // both the default and the decoded value when field 1 is missing.
        data class Regex(
            val regex: String = "",
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override val descriptor: MessageDescriptor<Regex>
                get() = Companion.descriptor

            override val protoSize: Int by lazy { super.protoSize }

            override operator fun plus(other: Message?): Regex = protoMergeImpl(other)

            companion object : Message.Companion<Regex> {
                val defaultInstance: Regex by lazy { Regex() }

                override val descriptor: MessageDescriptor<Regex> by lazy {
                    MessageDescriptor<Regex>(
                        messageClass = Regex::class,
                        messageCompanion = this,
                        fields = listOf(
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "regex",
                                number = 1,
                                jsonName = "regex",
                                type = FieldDescriptor.Type.Primitive.String(),
                                value = Regex::regex
                            )
                        )
                    )
                }

                override fun decodeWith(u: MessageDecoder): Regex {
                    var regex = ""
                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            // Field 1 goes straight into the pattern text; any other field number
                            // is ignored by this when.
                            1 -> regex = fieldValue as String
                        }
                    }
                    return Regex(regex, unknownFields)
                }
            }
        }

        // Equality check that holds the id of another text input as a plain string, which is empty
        // when field 1 is missing.
        data class Equality(
            val otherTextInputId: String = "",
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override val descriptor: MessageDescriptor<Equality>
                get() = Companion.descriptor

            override val protoSize: Int by lazy { super.protoSize }

            override operator fun plus(other: Message?): Equality = protoMergeImpl(other)

            companion object : Message.Companion<Equality> {
                val defaultInstance: Equality by lazy { Equality() }

                // The proto name other_text_input_id is kept for the schema, while jsonName
                // carries the camel-case form used in JSON.
                override val descriptor: MessageDescriptor<Equality> by lazy {
                    MessageDescriptor<Equality>(
                        messageClass = Equality::class,
                        messageCompanion = this,
                        fields = listOf(
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "other_text_input_id",
                                number = 1,
                                jsonName = "otherTextInputId",
                                type = FieldDescriptor.Type.Primitive.String(),
                                value = Equality::otherTextInputId
                            )
                        )
                    )
                }

                override fun decodeWith(u: MessageDecoder): Equality {
                    var otherTextInputId = ""
                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            1 -> otherTextInputId = fieldValue as String
                        }
                    }
                    return Equality(otherTextInputId, unknownFields)
                }
            }
        }

        companion object : Message.Companion<Rule> {
            val defaultInstance: Rule by lazy { Rule() }

            /**
             * Lists display_error plus the four members flagged oneofMember. Their wire numbers do
             * not follow the order of Validation's subclasses: length is 2 and value is 3.
             */
            override val descriptor: MessageDescriptor<Rule> by lazy {
                MessageDescriptor<Rule>(
                    messageClass = Rule::class,
                    messageCompanion = this,
                    fields = listOf(
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "display_error",
                            number = 1,
                            jsonName = "displayError",
                            type = FieldDescriptor.Type.Message(LocalizedString.Companion),
                            value = Rule::displayError
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "length",
                            number = 2,
                            jsonName = "length",
                            oneofMember = true,
                            type = FieldDescriptor.Type.Message(Length.Companion),
                            value = Rule::length
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "value",
                            number = 3,
                            jsonName = "value",
                            oneofMember = true,
                            type = FieldDescriptor.Type.Message(Value.Companion),
                            value = Rule::value
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "regex",
                            number = 4,
                            jsonName = "regex",
                            oneofMember = true,
                            type = FieldDescriptor.Type.Message(Regex.Companion),
                            value = Rule::regex
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "equality",
                            number = 5,
                            jsonName = "equality",
                            oneofMember = true,
                            type = FieldDescriptor.Type.Message(Equality.Companion),
                            value = Rule::equality
                        )
                    )
                )
            }

            /**
             * Each oneof field replaces validation outright, so when several arrive, the last one
             * read wins. For example, input with field 2 (a Length of 1 to 10) followed by field 4
             * (a Regex) yields validation as Validation.Regex and length as null.
             */
            override fun decodeWith(u: MessageDecoder): Rule {
                // displayError stays null when field 1 is missing, which matches the constructor
                // default.
                var displayError: LocalizedString? = null
                var validation: Validation<*>? = null
                // A rule that has none of fields 2 to 5 decodes with validation null, so all four
                // accessors return null.
                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        1 -> displayError = fieldValue as LocalizedString
                        // Each branch wraps the decoded inner message in the matching Validation
                        // subclass. fieldValue is already the nested message, built through the
                        // companion named in that field's descriptor type.
                        2 -> validation = Validation.Length(fieldValue as Length)
                        3 -> validation = Validation.Value(fieldValue as Value)
                        4 -> validation = Validation.Regex(fieldValue as Regex)
                        5 -> validation = Validation.Equality(fieldValue as Equality)
                    }
                }
                return Rule(displayError, validation, unknownFields)
            }
        }
    }

    companion object : Message.Companion<TextInputValidation> {
        /**
         * Empty root instance with no rules and no unknown fields.
         */
        val defaultInstance: TextInputValidation by lazy { TextInputValidation() }

        override val descriptor: MessageDescriptor<TextInputValidation> by lazy {
            // rules is declared as a Repeated of Rule messages, so the decoder hands field 1 over
            // as a Sequence of Rules, possibly more than once.
            MessageDescriptor<TextInputValidation>(
                messageClass = TextInputValidation::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "rules",
                        number = 1,
                        jsonName = "rules",
                        type = FieldDescriptor.Type.Repeated<Rule>(FieldDescriptor.Type.Message(Rule.Companion)),
                        value = TextInputValidation::rules
                    )
                )
            )
        }

        override fun decodeWith(u: MessageDecoder): TextInputValidation {
            // The builder stays null until the first field-1 entry, so input without rules
            // allocates none.
            var rules: ListWithSize.Builder<Rule>? = null
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    // Each time field 1 appears, its Rules are appended to the same builder, which
                    // keeps their order across occurrences. The cast is unchecked because the
                    // Sequence element type is erased at runtime.
                    @Suppress("UNCHECKED_CAST")
                    1 -> rules = (rules ?: ListWithSize.Builder()).apply { this += fieldValue as Sequence<Rule> }
                }
            }
            // fixed turns the builder into the final list; it receives null when no rules were
            // read.
            return TextInputValidation(ListWithSize.Builder.fixed(rules), unknownFields)
        }
    }
}
