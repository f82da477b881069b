/*
 * Defines the protocol-buffer messages for a search-and-select pane, built on pbandk. The outer
 * message has no fields of its own. A Rendering message carries the initial list items, a search
 * request description, texts, a no-results button and event hooks. An Actions message has one
 * oneof slot that holds a submit, tap-no-results or exit action. Each message pairs an immutable
 * data class with a companion that decodes it through MessageDecoder.readMessage and describes it
 * through a lazily built MessageDescriptor, so the field numbers matched in each decodeWith must
 * agree with those declared in the same companion's descriptor.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.MessageMap
import pbandk.UnknownField

/**
 * Declares no fields, so any field found on the wire while decoding is kept only in unknownFields.
 * Two instances compare equal exactly when those maps are equal.
 */
data class SearchAndSelectPane(
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Reads the descriptor from the companion, so every instance shares the one descriptor object,
     * which is built on first use.
     */
    override val descriptor get() = SearchAndSelectPane.descriptor

    /**
     * The inherited size computation runs at most once per instance and its result is reused. That
     * reuse depends on the instance never changing after construction, which holds here because
     * every property is a val.
     */
    override val protoSize by lazy { super.protoSize }

    /**
     * Merging goes through protoMergeImpl, and other may be null. The result is always typed as
     * this class.
     */
    override operator fun plus(other: Message?): SearchAndSelectPane = protoMergeImpl(other)

    /**
     * Absent message fields stay null, which is distinct from an empty nested message. An absent
     * initialItems list is empty. The six properties map to wire fields 1 to 6 in declaration
     * order, and both decodeWith and the descriptor below rely on that numbering.
     */
    data class Rendering(
        val initialItems: List<ListItem> = emptyList(),
        val searchApi: SearchAPI? = null,
        val title: LocalizedString? = null,
        val searchNoResults: LocalizedString? = null,
        val searchNoResultsButton: ButtonContent? = null,
        val events: Events? = null,
        override val unknownFields: Map<Int, UnknownField> = emptyMap()
    ) : Message {
        override val descriptor get() = Rendering.descriptor

        // Cached once per instance. Any change to these fields would only show up in a new copy
        // with its own size.
        override val protoSize by lazy { super.protoSize }

        // Returns a Rendering rather than a plain Message, so merges can be chained without casts.
        override operator fun plus(other: Message?): Rendering = protoMergeImpl(other)

        // Holds the search request settings as four plain strings and two string-to-string maps.
        // Decoding only stores them: nothing in this class applies postBodyQueryReplacementToken
        // to postBody, sends a request, or follows any key path in
        // responseResultItemKeyPathMapping.
        data class SearchAPI(
            val urlPath: String = "",
            val postBody: String = "",
            val postBodyQueryReplacementToken: String = "",
            val extraHeaders: Map<String, String> = emptyMap(),
            val responseResultsJsonKey: String = "",
            val responseResultItemKeyPathMapping: Map<String, String> = emptyMap(),
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            // Like the other messages, it shares a single descriptor through its companion.
            override val descriptor get() = SearchAPI.descriptor

            override val protoSize by lazy { super.protoSize }

            override operator fun plus(other: Message?): SearchAPI = protoMergeImpl(other)

            // Wire form of one extraHeaders pair, with the key as field 1 and the value as field
            // 2. It implements Map.Entry, so the decoder's parsed entries can be added straight
            // into a MessageMap builder without conversion.
            data class ExtraHeadersEntry(
                override val key: String = "",
                override val value: String = "",
                override val unknownFields: Map<Int, UnknownField> = emptyMap()
            ) : Message, Map.Entry<String, String> {
                override val descriptor get() = ExtraHeadersEntry.descriptor

                override val protoSize by lazy { super.protoSize }

                override operator fun plus(other: Message?): ExtraHeadersEntry = protoMergeImpl(other)

                // Companion used by readMessage to parse one map entry. It is also what the map
                // field type for extraHeaders resolves entries through.
                companion object Companion : Message.Companion<ExtraHeadersEntry> {
                    // An all-defaults entry, created on first access and then reused.
                    val defaultInstance by lazy { ExtraHeadersEntry() }

                    // Starts both sides at their defaults, so an entry missing its key or its
                    // value still decodes, with that side left at the default instead of failing.
                    override fun decodeWith(u: MessageDecoder): ExtraHeadersEntry {
                        var key = ""
                        var value = ""

                        // readMessage invokes the callback once for each known field it parses and
                        // returns the fields it could not match as unknownFields, which are stored
                        // on the entry.
                        val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                            when (fieldNumber) {
                                // If field 1 appears more than once, each occurrence overwrites
                                // the previous one, so the last key read is kept.
                                1 -> key = fieldValue as String
                                2 -> value = fieldValue as String
                            }
                        }

                        // Builds the entry only after the whole record has been read, because the
                        // constructor needs the final key, value and unknown fields together.
                        return ExtraHeadersEntry(key, value, unknownFields)
                    }

                    // Built on first access. Each field gets the descriptor as a property
                    // reference rather than a value, so it can refer back to the descriptor that
                    // is still being constructed without reading it during construction.
                    override val descriptor: MessageDescriptor<ExtraHeadersEntry> by lazy {
                        MessageDescriptor(
                            messageClass = ExtraHeadersEntry::class,
                            messageCompanion = this,
                            fields = listOf<FieldDescriptor<ExtraHeadersEntry, *>>(
                                FieldDescriptor(
                                    messageDescriptor = this@Companion::descriptor,
                                    name = "key",
                                    number = 1,
                                    type = FieldDescriptor.Type.Primitive.String(),
                                    value = ExtraHeadersEntry::key
                                ),
                                FieldDescriptor(
                                    messageDescriptor = this@Companion::descriptor,
                                    name = "value",
                                    number = 2,
                                    type = FieldDescriptor.Type.Primitive.String(),
                                    value = ExtraHeadersEntry::value
                                )
                            )
                        )
                    }
                }
            }

            // Same two-field key/value shape as ExtraHeadersEntry, with the key as field 1 and the
            // value as field 2, but used for the responseResultItemKeyPathMapping map (field 6 of
            // SearchAPI).
            data class ResponseResultItemKeyPathMappingEntry(
                override val key: String = "",
                override val value: String = "",
                override val unknownFields: Map<Int, UnknownField> = emptyMap()
            ) : Message, Map.Entry<String, String> {
                override val descriptor get() = ResponseResultItemKeyPathMappingEntry.descriptor

                override val protoSize by lazy { super.protoSize }

                override operator fun plus(other: Message?): ResponseResultItemKeyPathMappingEntry = protoMergeImpl(other)

                companion object Companion : Message.Companion<ResponseResultItemKeyPathMappingEntry> {
                    val defaultInstance by lazy { ResponseResultItemKeyPathMappingEntry() }

                    // Same decoding rules as the other entry type: absent sides keep their
                    // defaults, and a repeated field number keeps its last value.
                    override fun decodeWith(u: MessageDecoder): ResponseResultItemKeyPathMappingEntry {
                        var key = ""
                        var value = ""

                        val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                            when (fieldNumber) {
                                1 -> key = fieldValue as String
                                2 -> value = fieldValue as String
                            }
                        }

                        return ResponseResultItemKeyPathMappingEntry(key, value, unknownFields)
                    }

                    // Both sides are declared as primitive strings, which matches the String casts
                    // in decodeWith.
                    override val descriptor: MessageDescriptor<ResponseResultItemKeyPathMappingEntry> by lazy {
                        MessageDescriptor(
                            messageClass = ResponseResultItemKeyPathMappingEntry::class,
                            messageCompanion = this,
                            fields = listOf<FieldDescriptor<ResponseResultItemKeyPathMappingEntry, *>>(
                                FieldDescriptor(
                                    messageDescriptor = this@Companion::descriptor,
                                    name = "key",
                                    number = 1,
                                    type = FieldDescriptor.Type.Primitive.String(),
                                    value = ResponseResultItemKeyPathMappingEntry::key
                                ),
                                FieldDescriptor(
                                    messageDescriptor = this@Companion::descriptor,
                                    name = "value",
                                    number = 2,
                                    type = FieldDescriptor.Type.Primitive.String(),
                                    value = ResponseResultItemKeyPathMappingEntry::value
                                )
                            )
                        )
                    }
                }
            }

            // Decodes and describes SearchAPI. The four string fields arrive as ready values, and
            // the two maps arrive as sequences of their entry messages.
            companion object Companion : Message.Companion<SearchAPI> {
                val defaultInstance by lazy { SearchAPI() }

                /**
                 * Map builders start as null and are created only when their field first appears.
                 * String fields start at their defaults and keep the last value read.
                 */
                override fun decodeWith(u: MessageDecoder): SearchAPI {
                    var urlPath = ""
                    var postBody = ""
                    var postBodyQueryReplacementToken = ""
                    // Stays null if field 4 never appears, and that null is handed to
                    // MessageMap.Builder.fixed at the end.
                    var extraHeaders: MessageMap.Builder<String, String>? = null
                    var responseResultsJsonKey = ""
                    var responseResultItemKeyPathMapping: MessageMap.Builder<String, String>? = null

                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            1 -> urlPath = fieldValue as String
                            2 -> postBody = fieldValue as String
                            3 -> postBodyQueryReplacementToken = fieldValue as String
                            // Each field-4 record delivers a sequence of entries, which is
                            // appended to the one shared builder. Headers spread over several
                            // records therefore end up in one map. For example, one record with
                            // key a followed by another with key b gives a map with both a and b.
                            4 -> extraHeaders = (extraHeaders ?: MessageMap.Builder()).apply {
                                this.entries += fieldValue as Sequence<ExtraHeadersEntry>
                            }
                            5 -> responseResultsJsonKey = fieldValue as String
                            // Same accumulation as the headers. Key-path entries from every
                            // field-6 record are collected into a single builder in the order they
                            // are read.
                            6 -> responseResultItemKeyPathMapping = (responseResultItemKeyPathMapping ?: MessageMap.Builder()).apply {
                                this.entries += fieldValue as Sequence<ResponseResultItemKeyPathMappingEntry>
                            }
                        }
                    }

                    // Arguments are positional and must follow the constructor order. fixed turns
                    // each builder, or the null left when a map field never appeared, into the map
                    // stored on the instance.
                    return SearchAPI(urlPath, postBody, postBodyQueryReplacementToken, MessageMap.Builder.fixed(extraHeaders), responseResultsJsonKey, MessageMap.Builder.fixed(responseResultItemKeyPathMapping), unknownFields)
                }

                /**
                 * Declares both map fields as Map types with string keys and string values,
                 * matching the entry classes above. The names are the snake_case wire names, while
                 * the property references point to the camelCase properties.
                 */
                override val descriptor: MessageDescriptor<SearchAPI> by lazy {
                    MessageDescriptor(
                        messageClass = SearchAPI::class,
                        messageCompanion = this,
                        fields = listOf<FieldDescriptor<SearchAPI, *>>(
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "url_path",
                                number = 1,
                                type = FieldDescriptor.Type.Primitive.String(),
                                value = SearchAPI::urlPath
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "post_body",
                                number = 2,
                                type = FieldDescriptor.Type.Primitive.String(),
                                value = SearchAPI::postBody
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "post_body_query_replacement_token",
                                number = 3,
                                type = FieldDescriptor.Type.Primitive.String(),
                                value = SearchAPI::postBodyQueryReplacementToken
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "extra_headers",
                                number = 4,
                                type = FieldDescriptor.Type.Map<String, String>(keyType = FieldDescriptor.Type.Primitive.String(), valueType = FieldDescriptor.Type.Primitive.String()),
                                value = SearchAPI::extraHeaders
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "response_results_json_key",
                                number = 5,
                                type = FieldDescriptor.Type.Primitive.String(),
                                value = SearchAPI::responseResultsJsonKey
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "response_result_item_key_path_mapping",
                                number = 6,
                                type = FieldDescriptor.Type.Map<String, String>(keyType = FieldDescriptor.Type.Primitive.String(), valueType = FieldDescriptor.Type.Primitive.String()),
                                value = SearchAPI::responseResultItemKeyPathMapping
                            )
                        )
                    )
                }
            }
        }

        // onAppear is a list of events, while onSearch, onSubmit and onTapNoResults each hold at
        // most one event and stay null when absent. The SDKEvent type is used for all four.
        data class Events(
            val onAppear: List<SDKEvent> = emptyList(),
            val onSearch: SDKEvent? = null,
            val onSubmit: SDKEvent? = null,
            val onTapNoResults: SDKEvent? = null,
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override val descriptor get() = Events.descriptor

            /**
             * Cached per instance, as in the other messages.
             */
            override val protoSize by lazy { super.protoSize }

            override operator fun plus(other: Message?): Events = protoMergeImpl(other)

            companion object Companion : Message.Companion<Events> {
                val defaultInstance by lazy { Events() }

                // onAppear accumulates in a builder across every record of field 1. The three
                // single events are simply assigned.
                override fun decodeWith(u: MessageDecoder): Events {
                    var onAppear: ListWithSize.Builder<SDKEvent>? = null
                    var onSearch: SDKEvent? = null
                    var onSubmit: SDKEvent? = null
                    var onTapNoResults: SDKEvent? = null

                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            // Appends the events of each field-1 record in arrival order. For
                            // example, three records carrying one event each produce a list of
                            // three events, oldest first.
                            1 -> onAppear = (onAppear ?: ListWithSize.Builder()).apply {
                                this += fieldValue as Sequence<SDKEvent>
                            }
                            // A later occurrence of field 2 replaces the earlier event outright.
                            // This branch does not merge the two. The same applies to fields 3 and
                            // 4 below.
                            2 -> onSearch = fieldValue as SDKEvent
                            3 -> onSubmit = fieldValue as SDKEvent
                            4 -> onTapNoResults = fieldValue as SDKEvent
                        }
                    }

                    // ListWithSize.Builder.fixed turns the builder, or null when no onAppear event
                    // came, into the stored list.
                    return Events(ListWithSize.Builder.fixed(onAppear), onSearch, onSubmit, onTapNoResults, unknownFields)
                }

                // The repeated entry wraps a message type for SDKEvent, so readMessage parses each
                // element through SDKEvent.Companion before the callback sees it.
                override val descriptor: MessageDescriptor<Events> by lazy {
                    MessageDescriptor(
                        messageClass = Events::class,
                        messageCompanion = this,
                        fields = listOf<FieldDescriptor<Events, *>>(
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "on_appear",
                                number = 1,
                                type = FieldDescriptor.Type.Repeated<SDKEvent>(valueType = FieldDescriptor.Type.Message(messageCompanion = SDKEvent.Companion)),
                                value = Events::onAppear
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "on_search",
                                number = 2,
                                type = FieldDescriptor.Type.Message(messageCompanion = SDKEvent.Companion),
                                value = Events::onSearch
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "on_submit",
                                number = 3,
                                type = FieldDescriptor.Type.Message(messageCompanion = SDKEvent.Companion),
                                value = Events::onSubmit
                            ),
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "on_tap_no_results",
                                number = 4,
                                type = FieldDescriptor.Type.Message(messageCompanion = SDKEvent.Companion),
                                value = Events::onTapNoResults
                            )
                        )
                    )
                }
            }
        }

        // Decodes Rendering by delegating each nested message to the companion named in its
        // descriptor entry: ListItem, SearchAPI, LocalizedString, ButtonContent and Events.
        companion object Companion : Message.Companion<Rendering> {
            val defaultInstance by lazy { Rendering() }

            /**
             * Only initialItems needs a builder. Every other field is one nested message whose
             * value is replaced by a later occurrence of the same number.
             */
            override fun decodeWith(u: MessageDecoder): Rendering {
                var initialItems: ListWithSize.Builder<ListItem>? = null
                var searchApi: SearchAPI? = null
                var title: LocalizedString? = null
                var searchNoResults: LocalizedString? = null
                var searchNoResultsButton: ButtonContent? = null
                var events: Events? = null

                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        // Items from every field-1 record are concatenated in order. For example,
                        // two records holding 2 and 1 items give a list of 3.
                        1 -> initialItems = (initialItems ?: ListWithSize.Builder()).apply {
                            this += fieldValue as Sequence<ListItem>
                        }
                        // The cast succeeds because readMessage has already parsed field 2 with
                        // SearchAPI.Companion, as the descriptor declares. Changing the type in
                        // one place but not the other would make this cast fail.
                        2 -> searchApi = fieldValue as SearchAPI
                        // Fields 3 and 4 share the LocalizedString type but are separate
                        // properties. Swapping their numbers here or in the descriptor would
                        // silently swap title and searchNoResults.
                        3 -> title = fieldValue as LocalizedString
                        4 -> searchNoResults = fieldValue as LocalizedString
                        5 -> searchNoResultsButton = fieldValue as ButtonContent
                        6 -> events = fieldValue as Events
                    }
                }

                // Arguments follow constructor order. initialItems is the only value that goes
                // through a builder.
                return Rendering(ListWithSize.Builder.fixed(initialItems), searchApi, title, searchNoResults, searchNoResultsButton, events, unknownFields)
            }

            /**
             * Built lazily, so the nested companions and their descriptors are touched only when
             * the Rendering descriptor is first needed.
             */
            override val descriptor: MessageDescriptor<Rendering> by lazy {
                MessageDescriptor(
                    messageClass = Rendering::class,
                    messageCompanion = this,
                    fields = listOf<FieldDescriptor<Rendering, *>>(
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "initial_items",
                            number = 1,
                            type = FieldDescriptor.Type.Repeated<ListItem>(valueType = FieldDescriptor.Type.Message(messageCompanion = ListItem.Companion)),
                            value = Rendering::initialItems
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "search_api",
                            number = 2,
                            type = FieldDescriptor.Type.Message(messageCompanion = SearchAPI.Companion),
                            value = Rendering::searchApi
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "title",
                            number = 3,
                            type = FieldDescriptor.Type.Message(messageCompanion = LocalizedString.Companion),
                            value = Rendering::title
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "search_no_results",
                            number = 4,
                            type = FieldDescriptor.Type.Message(messageCompanion = LocalizedString.Companion),
                            value = Rendering::searchNoResults
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "search_no_results_button",
                            number = 5,
                            type = FieldDescriptor.Type.Message(messageCompanion = ButtonContent.Companion),
                            value = Rendering::searchNoResultsButton
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "events",
                            number = 6,
                            type = FieldDescriptor.Type.Message(messageCompanion = Events.Companion),
                            value = Rendering::events
                        )
                    )
                )
            }
        }
    }

    /**
     * Holds a single nullable oneof slot. It is null when none of fields 1 to 3 appeared, and
     * otherwise it holds exactly one Action case.
     */
    data class Actions(
        val action: Action<*>? = null,
        override val unknownFields: Map<Int, UnknownField> = emptyMap()
    ) : Message {
        override val descriptor get() = Actions.descriptor

        override val protoSize by lazy { super.protoSize }

        /**
         * Merging goes through the same protoMergeImpl helper as the other messages and returns an
         * Actions.
         */
        override operator fun plus(other: Message?): Actions = protoMergeImpl(other)

        /**
         * Returns the wrapped SubmitAction only when the slot holds the Submit case. The as? cast
         * yields null for any other case or an empty slot. For example, with action =
         * Action.Exit(ExitAction()), submit and tapNoResults read null and exit returns that
         * ExitAction.
         */
        val submit: SubmitAction?
            get() = (action as? Action.Submit)?.value

        /**
         * Same pattern for the TapNoResults case. It is null unless that case is the one set.
         */
        val tapNoResults: TapNoResultsAction?
            get() = (action as? Action.TapNoResults)?.value

        val exit: ExitAction?
            get() = (action as? Action.Exit)?.value

        /**
         * Sealed, so the three subclasses are the only possible cases. Each one wraps its message
         * as the oneof value held by Message.OneOf.
         */
        sealed class Action<V>(value: V) : Message.OneOf<V>(value) {
            class Submit(submit: SubmitAction) : Action<SubmitAction>(submit)
            class TapNoResults(tapNoResults: TapNoResultsAction) : Action<TapNoResultsAction>(tapNoResults)
            class Exit(exit: ExitAction) : Action<ExitAction>(exit)
        }

        /**
         * Carries the chosen item as selectedId, which defaults to the empty default and is field
         * 1 on the wire.
         */
        data class SubmitAction(
            val selectedId: String = "",
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override val descriptor get() = SubmitAction.descriptor

            override val protoSize by lazy { super.protoSize }

            override operator fun plus(other: Message?): SubmitAction = protoMergeImpl(other)

            companion object Companion : Message.Companion<SubmitAction> {
                val defaultInstance by lazy { SubmitAction() }

                // As with the other string fields, a repeated field 1 keeps the last value read.
                override fun decodeWith(u: MessageDecoder): SubmitAction {
                    var selectedId = ""

                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            1 -> selectedId = fieldValue as String
                        }
                    }

                    return SubmitAction(selectedId, unknownFields)
                }

                override val descriptor: MessageDescriptor<SubmitAction> by lazy {
                    MessageDescriptor(
                        messageClass = SubmitAction::class,
                        messageCompanion = this,
                        fields = listOf<FieldDescriptor<SubmitAction, *>>(
                            FieldDescriptor(
                                messageDescriptor = this@Companion::descriptor,
                                name = "selected_id",
                                number = 1,
                                type = FieldDescriptor.Type.Primitive.String(),
                                value = SubmitAction::selectedId
                            )
                        )
                    )
                }
            }
        }

        /**
         * Has no declared fields. Within Actions, its presence as the chosen case is the whole
         * message.
         */
        data class TapNoResultsAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override val descriptor get() = TapNoResultsAction.descriptor

            override val protoSize by lazy { super.protoSize }

            override operator fun plus(other: Message?): TapNoResultsAction = protoMergeImpl(other)

            companion object Companion : Message.Companion<TapNoResultsAction> {
                val defaultInstance by lazy { TapNoResultsAction() }

                // The callback ignores every value. With an empty descriptor there are no known
                // fields, so any field found here is kept in unknownFields instead of being
                // dropped.
                override fun decodeWith(u: MessageDecoder): TapNoResultsAction {
                    val unknownFields = u.readMessage(this) { _, _ -> }
                    return TapNoResultsAction(unknownFields)
                }

                // An empty field list is what makes every incoming field unknown during decoding.
                override val descriptor: MessageDescriptor<TapNoResultsAction> by lazy {
                    MessageDescriptor(
                        messageClass = TapNoResultsAction::class,
                        messageCompanion = this,
                        fields = emptyList()
                    )
                }
            }
        }

        /**
         * Like TapNoResultsAction, it has no declared fields, and its presence as the chosen case
         * in Actions carries its meaning.
         */
        data class ExitAction(
            override val unknownFields: Map<Int, UnknownField> = emptyMap()
        ) : Message {
            override val descriptor get() = ExitAction.descriptor

            override val protoSize by lazy { super.protoSize }

            override operator fun plus(other: Message?): ExitAction = protoMergeImpl(other)

            companion object Companion : Message.Companion<ExitAction> {
                val defaultInstance by lazy { ExitAction() }

                // Same handling as TapNoResultsAction: nothing is matched, and everything read is
                // kept as unknown fields.
                override fun decodeWith(u: MessageDecoder): ExitAction {
                    val unknownFields = u.readMessage(this) { _, _ -> }
                    return ExitAction(unknownFields)
                }

                override val descriptor: MessageDescriptor<ExitAction> by lazy {
                    MessageDescriptor(
                        messageClass = ExitAction::class,
                        messageCompanion = this,
                        fields = emptyList()
                    )
                }
            }
        }

        companion object Companion : Message.Companion<Actions> {
            val defaultInstance by lazy { Actions() }

            /**
             * The slot starts empty and is overwritten by each oneof field read, so only the last
             * one survives. For example, a record carrying submit and then exit decodes to
             * Action.Exit, and the submit value is discarded.
             */
            override fun decodeWith(u: MessageDecoder): Actions {
                var action: Action<*>? = null

                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        // The parsed SubmitAction is wrapped in its case class so that the getters
                        // above can tell the cases apart.
                        1 -> action = Action.Submit(fieldValue as SubmitAction)
                        2 -> action = Action.TapNoResults(fieldValue as TapNoResultsAction)
                        3 -> action = Action.Exit(fieldValue as ExitAction)
                    }
                }

                // unknownFields keeps any field numbers other than 1 to 3. Oneof members never
                // land there.
                return Actions(action, unknownFields)
            }

            /**
             * The oneofMember flags mark the three entries as one group. Their value references
             * are the derived getters, so each one reads null unless its own case is set.
             */
            override val descriptor: MessageDescriptor<Actions> by lazy {
                MessageDescriptor(
                    messageClass = Actions::class,
                    messageCompanion = this,
                    fields = listOf<FieldDescriptor<Actions, *>>(
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "submit",
                            number = 1,
                            type = FieldDescriptor.Type.Message(messageCompanion = SubmitAction.Companion),
                            oneofMember = true,
                            value = Actions::submit
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "tap_no_results",
                            number = 2,
                            type = FieldDescriptor.Type.Message(messageCompanion = TapNoResultsAction.Companion),
                            oneofMember = true,
                            value = Actions::tapNoResults
                        ),
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "exit",
                            number = 3,
                            type = FieldDescriptor.Type.Message(messageCompanion = ExitAction.Companion),
                            oneofMember = true,
                            value = Actions::exit
                        )
                    )
                )
            }
        }
    }

    /**
     * Decodes the outer pane message. Because its descriptor lists no fields, decoding only
     * collects unknown fields.
     */
    companion object Companion : Message.Companion<SearchAndSelectPane> {
        val defaultInstance by lazy { SearchAndSelectPane() }

        override fun decodeWith(u: MessageDecoder): SearchAndSelectPane {
            // The callback has nothing to match, so the returned map is the only thing kept from
            // the input.
            val unknownFields = u.readMessage(this) { _, _ -> }
            return SearchAndSelectPane(unknownFields)
        }

        /**
         * An empty field list here means the nested Rendering and Actions types are not reachable
         * as fields of this message. They are used only as nested types.
         */
        override val descriptor: MessageDescriptor<SearchAndSelectPane> by lazy {
            MessageDescriptor(
                messageClass = SearchAndSelectPane::class,
                messageCompanion = this,
                fields = emptyList()
            )
        }
    }
}
