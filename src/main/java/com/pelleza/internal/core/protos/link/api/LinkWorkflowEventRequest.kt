/*
 * Holds an immutable protobuf message, built on pbandk, that carries a batch of workflow events: a
 * repeated list of legacy analytics wrappers, a session id and a repeated list of events. Each
 * nested message pairs a data class with a companion object. The companion builds the field
 * descriptor lazily and decodes the message by reading fields into locals, then constructing the
 * instance once at the end. Oneof groups are modeled as sealed Data subclasses, and typed accessor
 * properties unwrap the active variant. Merging is delegated to protoMergeImpl, and the encoded
 * size is cached per instance.
 */
package com.pelleza.internal.core.protos.link.api

import com.pelleza.internal.core.protos.analytical.LinkAnalyticsEvents
import com.pelleza.internal.core.protos.analytical.LinkAnalyticsLogExperimentHit
import com.pelleza.internal.core.protos.analytical.LinkAnalyticsOpenDetails
import com.pelleza.internal.protoMergeImpl

/**
 * Top-level request; field numbers are 1 for legacyAnalytics, 2 for workflowSessionId and 3 for
 * events, as declared in the companion descriptor, and unknownFields keeps wire fields this code
 * does not map.
 */
data class LinkWorkflowEventRequest(
    val legacyAnalytics: List<LegacyAnalytics> = emptyList(),
    val workflowSessionId: String = "",
    val events: List<Event> = emptyList(),
    override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
    /**
     * Merging is delegated to the shared protoMergeImpl helper, typed to return this message class
     * so callers can chain with the + operator.
     */
    override operator fun plus(other: pbandk.Message?): LinkWorkflowEventRequest = protoMergeImpl(other)
    /**
     * Routes the instance descriptor to the single lazily built companion descriptor, so every
     * instance shares one field table.
     */
    override val descriptor: pbandk.MessageDescriptor<LinkWorkflowEventRequest> get() = Companion.descriptor
    /**
     * The size computed by the default pbandk implementation is memoized per instance, so repeated
     * encoding or size queries walk the fields only on first access.
     */
    override val protoSize: Int by lazy { super.protoSize }

    /**
     * Wrapper whose only content is a three-way oneof, so at most one of the analytics payloads is
     * set; data is null when none arrived.
     */
    data class LegacyAnalytics(
        val data: Data<*>? = null,
        override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
    ) : pbandk.Message {
        override operator fun plus(other: pbandk.Message?): LegacyAnalytics = protoMergeImpl(other)
        override val descriptor: pbandk.MessageDescriptor<LegacyAnalytics> get() = Companion.descriptor
        override val protoSize: Int by lazy { super.protoSize }

        /**
         * Each subclass tags one oneof branch with its payload type, letting the when-based
         * decoder and the accessors below tell the variants apart by class.
         */
        sealed class Data<V>(value: V) : pbandk.Message.OneOf<V>(value) {
            class LogExperimentHit(logExperimentHit: LinkAnalyticsLogExperimentHit) : Data<LinkAnalyticsLogExperimentHit>(logExperimentHit)
            class LinkEvents(linkEvents: LinkAnalyticsEvents) : Data<LinkAnalyticsEvents>(linkEvents)
            class LinkOpenDetails(linkOpenDetails: LinkAnalyticsOpenDetails) : Data<LinkAnalyticsOpenDetails>(linkOpenDetails)
        }

        /**
         * These accessors use a safe cast, so each returns null unless data holds its exact
         * variant; for example, with data set to Data.LinkEvents, linkEvents is non-null while
         * logExperimentHit and linkOpenDetails are null. The descriptor reads fields through them,
         * so only the active branch yields a value.
         */
        val logExperimentHit get() = (this.data as? Data.LogExperimentHit)?.value
        val linkEvents get() = (this.data as? Data.LinkEvents)?.value
        val linkOpenDetails get() = (this.data as? Data.LinkOpenDetails)?.value

        companion object : pbandk.Message.Companion<LegacyAnalytics> {
            /**
             * Instance with no oneof branch set and no unknown fields, equal to calling the
             * constructor with its defaults.
             */
            val defaultInstance by lazy { LegacyAnalytics(null, emptyMap()) }
            /**
             * Built on first use; messageDescriptor is passed as a property reference rather than
             * a value because the descriptor is still being constructed while this field list is
             * created, and reading it directly would recurse into the same lazy initializer.
             */
            override val descriptor: pbandk.MessageDescriptor<LegacyAnalytics> by lazy {
                pbandk.MessageDescriptor(
                    messageClass = LegacyAnalytics::class,
                    messageCompanion = this,
                    fields = listOf(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "log_experiment_hit",
                            number = 1,
                            type = pbandk.FieldDescriptor.Type.Message(messageCompanion = LinkAnalyticsLogExperimentHit),
                            jsonName = "logExperimentHit",
                            oneofMember = true,
                            value = LegacyAnalytics::logExperimentHit
                        ),
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "link_events",
                            number = 2,
                            type = pbandk.FieldDescriptor.Type.Message(messageCompanion = LinkAnalyticsEvents),
                            jsonName = "linkEvents",
                            oneofMember = true,
                            value = LegacyAnalytics::linkEvents
                        ),
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "link_open_details",
                            number = 3,
                            type = pbandk.FieldDescriptor.Type.Message(messageCompanion = LinkAnalyticsOpenDetails),
                            jsonName = "linkOpenDetails",
                            oneofMember = true,
                            value = LegacyAnalytics::linkOpenDetails
                        )
                    )
                )
            }

            /**
             * Decoding accumulates into a local var and builds the immutable instance only after
             * the whole message has been read.
             */
            override fun decodeWith(u: pbandk.MessageDecoder): LegacyAnalytics {
                var data: Data<*>? = null
                // readMessage invokes the lambda once per decoded field with its number and typed
                // value, and the map it returns becomes unknownFields; numbers not listed in the
                // when are simply not assigned here.
                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        // Each branch overwrites data, so if several oneof fields appear in one
                        // payload the last one read wins; field 1 followed by field 3 leaves data
                        // as LinkOpenDetails.
                        1 -> data = Data.LogExperimentHit(fieldValue as LinkAnalyticsLogExperimentHit)
                        2 -> data = Data.LinkEvents(fieldValue as LinkAnalyticsEvents)
                        3 -> data = Data.LinkOpenDetails(fieldValue as LinkAnalyticsOpenDetails)
                    }
                }
                // If no oneof field was present, data stays null and the result matches
                // defaultInstance apart from any unknown fields.
                return LegacyAnalytics(data, unknownFields)
            }
        }
    }

    /**
     * A single event with its own session id (field 4) and a oneof payload (fields 1 to 3)
     * choosing between an action override, a back navigation or a client open delay.
     */
    data class Event(
        val workflowSessionId: String = "",
        val data: Data<*>? = null,
        override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
    ) : pbandk.Message {
        override operator fun plus(other: pbandk.Message?): Event = protoMergeImpl(other)
        override val descriptor: pbandk.MessageDescriptor<Event> get() = Companion.descriptor
        override val protoSize: Int by lazy { super.protoSize }

        /**
         * The sibling message types are written fully qualified because inside Data the simple
         * names ActionOverride, Back and ClientOpenDelay resolve to these nested subclasses, not
         * to the top-level message classes.
         */
        sealed class Data<V>(value: V) : pbandk.Message.OneOf<V>(value) {
            class ActionOverride(actionOverride: LinkWorkflowEventRequest.ActionOverride) : Data<LinkWorkflowEventRequest.ActionOverride>(actionOverride)
            class Back(back: LinkWorkflowEventRequest.Back) : Data<LinkWorkflowEventRequest.Back>(back)
            class ClientOpenDelay(clientOpenDelay: LinkWorkflowEventRequest.ClientOpenDelay) : Data<LinkWorkflowEventRequest.ClientOpenDelay>(clientOpenDelay)
        }

        /**
         * As with the legacy wrapper, each accessor yields a payload only when data holds its
         * exact variant, so for data = Data.Back(...) back is non-null and the other two return
         * null.
         */
        val actionOverride get() = (this.data as? Data.ActionOverride)?.value
        val back get() = (this.data as? Data.Back)?.value
        val clientOpenDelay get() = (this.data as? Data.ClientOpenDelay)?.value

        companion object : pbandk.Message.Companion<Event> {
            /**
             * Empty session id, no oneof branch and no unknown fields.
             */
            val defaultInstance by lazy { Event("", null, emptyMap()) }
            /**
             * Field 4 is listed after the oneof members but is not part of the oneof, so it is
             * encoded alongside whichever branch is active.
             */
            override val descriptor: pbandk.MessageDescriptor<Event> by lazy {
                pbandk.MessageDescriptor(
                    messageClass = Event::class,
                    messageCompanion = this,
                    fields = listOf(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "action_override",
                            number = 1,
                            type = pbandk.FieldDescriptor.Type.Message(messageCompanion = LinkWorkflowEventRequest.ActionOverride),
                            jsonName = "actionOverride",
                            oneofMember = true,
                            value = Event::actionOverride
                        ),
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "back",
                            number = 2,
                            type = pbandk.FieldDescriptor.Type.Message(messageCompanion = LinkWorkflowEventRequest.Back),
                            jsonName = "back",
                            oneofMember = true,
                            value = Event::back
                        ),
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "client_open_delay",
                            number = 3,
                            type = pbandk.FieldDescriptor.Type.Message(messageCompanion = LinkWorkflowEventRequest.ClientOpenDelay),
                            jsonName = "clientOpenDelay",
                            oneofMember = true,
                            value = Event::clientOpenDelay
                        ),
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "workflow_session_id",
                            number = 4,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(),
                            jsonName = "workflowSessionId",
                            oneofMember = false,
                            value = Event::workflowSessionId
                        )
                    )
                )
            }

            /**
             * Session id and oneof are tracked in separate locals, so a payload can carry both;
             * absent fields keep the empty string and null starting values.
             */
            override fun decodeWith(u: pbandk.MessageDecoder): Event {
                var workflowSessionId = ""
                var data: Data<*>? = null
                // A repeated occurrence of fields 1 to 3 replaces the earlier branch, while field
                // 4 is handled independently of that choice.
                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        1 -> data = Data.ActionOverride(fieldValue as LinkWorkflowEventRequest.ActionOverride)
                        2 -> data = Data.Back(fieldValue as LinkWorkflowEventRequest.Back)
                        3 -> data = Data.ClientOpenDelay(fieldValue as LinkWorkflowEventRequest.ClientOpenDelay)
                        // The decoder passes string fields as String, so this cast matches the
                        // Primitive.String type declared for number 4; a second occurrence of the
                        // field replaces the first.
                        4 -> workflowSessionId = fieldValue as String
                    }
                }
                // Arguments follow the constructor order of session id, oneof and unknown fields,
                // which differs from the field-number order used on the wire.
                return Event(workflowSessionId, data, unknownFields)
            }
        }
    }

    /**
     * Back-navigation payload naming the pane being left (field 1) and the pane returned to (field
     * 2); both default to the empty string.
     */
    data class Back(
        val currentPaneId: String = "",
        val previousPaneId: String = "",
        override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
    ) : pbandk.Message {
        override operator fun plus(other: pbandk.Message?): Back = protoMergeImpl(other)
        override val descriptor: pbandk.MessageDescriptor<Back> get() = Companion.descriptor
        override val protoSize: Int by lazy { super.protoSize }

        companion object : pbandk.Message.Companion<Back> {
            /**
             * Both pane ids empty and no unknown fields, matching the constructor defaults.
             */
            val defaultInstance by lazy { Back("", "", emptyMap()) }
            override val descriptor: pbandk.MessageDescriptor<Back> by lazy {
                pbandk.MessageDescriptor(
                    messageClass = Back::class,
                    messageCompanion = this,
                    fields = listOf(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "current_pane_id",
                            number = 1,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(),
                            jsonName = "currentPaneId",
                            oneofMember = false,
                            value = Back::currentPaneId
                        ),
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "previous_pane_id",
                            number = 2,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(),
                            jsonName = "previousPaneId",
                            oneofMember = false,
                            value = Back::previousPaneId
                        )
                    )
                )
            }

            /**
             * Both ids start empty, so a payload missing either field decodes to an empty string
             * for it rather than null.
             */
            override fun decodeWith(u: pbandk.MessageDecoder): Back {
                var currentPaneId = ""
                var previousPaneId = ""
                // A field that occurs twice keeps its last value, because each match reassigns the
                // local.
                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        1 -> currentPaneId = fieldValue as String
                        2 -> previousPaneId = fieldValue as String
                    }
                }
                // Positional arguments rely on the constructor order of currentPaneId then
                // previousPaneId; swapping them would silently exchange the two panes.
                return Back(currentPaneId, previousPaneId, unknownFields)
            }
        }
    }

    /**
     * Override payload pairing a pane id (field 1) with a local action id (field 2), both plain
     * strings defaulting to empty.
     */
    data class ActionOverride(
        val currentPaneId: String = "",
        val localActionId: String = "",
        override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
    ) : pbandk.Message {
        /**
         * Merge, descriptor routing and cached size follow the same pattern as the other messages
         * in this file.
         */
        override operator fun plus(other: pbandk.Message?): ActionOverride = protoMergeImpl(other)
        override val descriptor: pbandk.MessageDescriptor<ActionOverride> get() = Companion.descriptor
        override val protoSize: Int by lazy { super.protoSize }

        companion object : pbandk.Message.Companion<ActionOverride> {
            val defaultInstance by lazy { ActionOverride("", "", emptyMap()) }
            override val descriptor: pbandk.MessageDescriptor<ActionOverride> by lazy {
                pbandk.MessageDescriptor(
                    messageClass = ActionOverride::class,
                    messageCompanion = this,
                    fields = listOf(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "current_pane_id",
                            number = 1,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(),
                            jsonName = "currentPaneId",
                            oneofMember = false,
                            value = ActionOverride::currentPaneId
                        ),
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "local_action_id",
                            number = 2,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(),
                            jsonName = "localActionId",
                            oneofMember = false,
                            value = ActionOverride::localActionId
                        )
                    )
                )
            }

            /**
             * Reads field 1 into currentPaneId and field 2 into localActionId; any other field
             * number is left for unknownFields.
             */
            override fun decodeWith(u: pbandk.MessageDecoder): ActionOverride {
                var currentPaneId = ""
                var localActionId = ""
                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        1 -> currentPaneId = fieldValue as String
                        2 -> localActionId = fieldValue as String
                    }
                }
                // Constructor order is currentPaneId then localActionId, matching field numbers 1
                // and 2.
                return ActionOverride(currentPaneId, localActionId, unknownFields)
            }
        }
    }

    /**
     * Carries delayMs as a string-typed field (Primitive.String, number 1), so any numeric parsing
     * is left to its consumers.
     */
    data class ClientOpenDelay(
        val delayMs: String = "",
        override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
    ) : pbandk.Message {
        override operator fun plus(other: pbandk.Message?): ClientOpenDelay = protoMergeImpl(other)
        override val descriptor: pbandk.MessageDescriptor<ClientOpenDelay> get() = Companion.descriptor
        override val protoSize: Int by lazy { super.protoSize }

        companion object : pbandk.Message.Companion<ClientOpenDelay> {
            val defaultInstance by lazy { ClientOpenDelay("", emptyMap()) }
            override val descriptor: pbandk.MessageDescriptor<ClientOpenDelay> by lazy {
                pbandk.MessageDescriptor(
                    messageClass = ClientOpenDelay::class,
                    messageCompanion = this,
                    fields = listOf(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "delay_ms",
                            number = 1,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(),
                            jsonName = "delayMs",
                            oneofMember = false,
                            value = ClientOpenDelay::delayMs
                        )
                    )
                )
            }

            /**
             * An absent field 1 leaves delayMs as the empty string.
             */
            override fun decodeWith(u: pbandk.MessageDecoder): ClientOpenDelay {
                var delayMs = ""
                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        // The cast matches the declared string type; a repeated field 1 keeps only
                        // the last value read.
                        1 -> delayMs = fieldValue as String
                    }
                }
                return ClientOpenDelay(delayMs, unknownFields)
            }
        }
    }

    /**
     * Companion for the top-level request, supplying the descriptor and decoder that pbandk uses
     * for this message type.
     */
    companion object : pbandk.Message.Companion<LinkWorkflowEventRequest> {
        /**
         * Both repeated fields are empty lists, the session id is empty and there are no unknown
         * fields.
         */
        val defaultInstance by lazy { LinkWorkflowEventRequest(emptyList(), "", emptyList(), emptyMap()) }
        /**
         * Fields 1 and 3 use Type.Repeated around a message type, so the codec reads and writes a
         * list of LegacyAnalytics or Event per field, while field 2 is a single string.
         */
        override val descriptor: pbandk.MessageDescriptor<LinkWorkflowEventRequest> by lazy {
            pbandk.MessageDescriptor(
                messageClass = LinkWorkflowEventRequest::class,
                messageCompanion = this,
                fields = listOf(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "legacy_analytics",
                        number = 1,
                        type = pbandk.FieldDescriptor.Type.Repeated(pbandk.FieldDescriptor.Type.Message(messageCompanion = LegacyAnalytics)),
                        jsonName = "legacyAnalytics",
                        oneofMember = false,
                        value = LinkWorkflowEventRequest::legacyAnalytics
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "workflow_session_id",
                        number = 2,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "workflowSessionId",
                        oneofMember = false,
                        value = LinkWorkflowEventRequest::workflowSessionId
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "events",
                        number = 3,
                        type = pbandk.FieldDescriptor.Type.Repeated(pbandk.FieldDescriptor.Type.Message(messageCompanion = LinkWorkflowEventRequest.Event)),
                        jsonName = "events",
                        oneofMember = false,
                        value = LinkWorkflowEventRequest::events
                    )
                )
            )
        }

        /**
         * The list builders start as null and are created only when their field first appears, so
         * a request without events or legacy analytics allocates no builder for them.
         */
        override fun decodeWith(u: pbandk.MessageDecoder): LinkWorkflowEventRequest {
            // Nullable builder types let the decoder tell a field that was never seen apart from
            // one that was seen, until fixed() turns either case into a list.
            var legacyAnalytics: pbandk.ListWithSize.Builder<LegacyAnalytics>? = null
            var workflowSessionId = ""
            var events: pbandk.ListWithSize.Builder<Event>? = null
            // Repeated fields arrive as sequences and are collected into list builders.
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    // Each occurrence of field 1 hands over a sequence of decoded entries, which
                    // is appended to the same builder, so entries split across several occurrences
                    // end up in one list in arrival order; field 3 is handled the same way for
                    // events.
                    1 -> legacyAnalytics = (legacyAnalytics ?: pbandk.ListWithSize.Builder()).apply { this += fieldValue as Sequence<LegacyAnalytics> }
                    2 -> workflowSessionId = fieldValue as String
                    3 -> events = (events ?: pbandk.ListWithSize.Builder()).apply { this += fieldValue as Sequence<Event> }
                }
            }
            // fixed() turns each builder into the final list, and the nullable builders are passed
            // as they stand, so a field that never appeared is handed to fixed() as null.
            return LinkWorkflowEventRequest(
                pbandk.ListWithSize.Builder.fixed(legacyAnalytics),
                workflowSessionId,
                pbandk.ListWithSize.Builder.fixed(events),
                unknownFields
            )
        }
    }
}
