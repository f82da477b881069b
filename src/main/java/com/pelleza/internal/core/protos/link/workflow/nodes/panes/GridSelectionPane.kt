/*
 * Holds the pbandk message classes for a grid selection pane. GridSelectionPane itself carries
 * only unknown fields. Rendering groups the institution, header, Selection grid and Events to
 * show. Actions holds a oneof of either a submit ButtonTapAction, whose Response carries a
 * responseId, or an ExitAction. Each class is an immutable data class whose companion decodes it
 * by gathering field values in local vars inside `readMessage`'s callback and then calling the
 * constructor once. Descriptors and default instances come from separate Function0 objects, each
 * run once through `lazy`, and `plus` hands merging to `protoMergeImpl`.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl

/**
 * Top-level pane message with no declared fields; unknownFields defaults to an empty map, so
 * `GridSelectionPane()` equals the default instance under data-class equality.
 */
@Suppress("RedundantVisibilityModifier")
public data class GridSelectionPane(
    public override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
    /**
     * Merging is delegated to `protoMergeImpl` with this instance as receiver; `other` may be
     * null, and the declared return type fixes the result as a GridSelectionPane.
     */
    public override operator fun plus(other: pbandk.Message?): GridSelectionPane = protoMergeImpl(other)
    /**
     * The encoded size is computed by the pbandk default on first read and then cached; caching
     * holds because every constructor property is a val.
     */
    public override val protoSize: Int by lazy { super.protoSize }

    /**
     * Every instance returns the companion's single descriptor instead of building its own.
     */
    override val descriptor: pbandk.MessageDescriptor<GridSelectionPane> get() = Companion.descriptor
    public companion object : pbandk.Message.Companion<GridSelectionPane> {
        /**
         * `lazy` with a Function0 object as initializer runs GridSelectionPaneDefaultInstance only
         * once, on first access, under Kotlin's default synchronized mode.
         */
        public val defaultInstance: GridSelectionPane by lazy(GridSelectionPaneDefaultInstance)
        override fun decodeWith(u: pbandk.MessageDecoder): GridSelectionPane {
            // The callback ignores every value, so the result holds only the unknown fields that
            // `readMessage` returns.
            val unknownFields = u.readMessage(this) { _, _ -> }
            return GridSelectionPane(unknownFields)
        }
        override val descriptor: pbandk.MessageDescriptor<GridSelectionPane> by lazy(GridSelectionPaneDescriptor)
    }

    /**
     * Content the pane displays; every message field is nullable, and null means the field never
     * appeared in the input or was never set.
     */
    @Suppress("RedundantVisibilityModifier")
    public data class Rendering(
        val institution: RenderedInstitution? = null,
        val headerAsset: RenderedAssetAppearance? = null,
        val header: LocalizedString? = null,
        val selection: Selection? = null,
        val button: ButtonContent? = null,
        val events: Events? = null,
        public override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
    ) : pbandk.Message {
        public override operator fun plus(other: pbandk.Message?): Rendering = protoMergeImpl(other)
        public override val protoSize: Int by lazy { super.protoSize }

        override val descriptor: pbandk.MessageDescriptor<Rendering> get() = Companion.descriptor
        public companion object : pbandk.Message.Companion<Rendering> {
            public val defaultInstance: Rendering by lazy(RenderingDefaultInstance)
            override fun decodeWith(u: pbandk.MessageDecoder): Rendering {
                // Locals start at the constructor defaults, so any field missing from the input
                // stays null in the built Rendering.
                var institution: RenderedInstitution? = null
                var headerAsset: RenderedAssetAppearance? = null
                var header: LocalizedString? = null
                var selection: Selection? = null
                var button: ButtonContent? = null
                var events: Events? = null

                // The casts rely on `readMessage` handing each field number a value of the type
                // named for it in GridSelectionRenderingDescriptor. Each branch simply assigns, so
                // a number seen twice keeps only the later value: two header fields leave just the
                // second header.
                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        2 -> institution = fieldValue as RenderedInstitution
                        4 -> headerAsset = fieldValue as RenderedAssetAppearance
                        5 -> header = fieldValue as LocalizedString
                        6 -> selection = fieldValue as Selection
                        7 -> button = fieldValue as ButtonContent
                        8 -> events = fieldValue as Events
                    }
                }
                // Built once after reading ends, with the collected unknown fields passed last.
                return Rendering(institution, headerAsset, header, selection, button, events, unknownFields)
            }
            override val descriptor: pbandk.MessageDescriptor<Rendering> by lazy(GridSelectionRenderingDescriptor)
        }

        /**
         * The grid itself: an optional prompt, the image items in input order, and the behavior
         * enum, whose default is the enum value for number 0.
         */
        @Suppress("RedundantVisibilityModifier")
        public data class Selection(
            val prompt: LocalizedString? = null,
            val items: List<GridSelectionImageItem> = emptyList(),
            val behavior: GridSelectionBehavior = GridSelectionBehavior.fromValue(0),
            public override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
        ) : pbandk.Message {
            public override operator fun plus(other: pbandk.Message?): Selection = protoMergeImpl(other)
            public override val protoSize: Int by lazy { super.protoSize }

            override val descriptor: pbandk.MessageDescriptor<Selection> get() = Companion.descriptor
            public companion object : pbandk.Message.Companion<Selection> {
                public val defaultInstance: Selection by lazy(RenderingSelectionDefaultInstance)
                /**
                 * Repeated items arrive as a Sequence whose element type can't be checked at
                 * runtime because of erasure, hence the suppression.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun decodeWith(u: pbandk.MessageDecoder): Selection {
                    var prompt: LocalizedString? = null
                    // The builder is created only when field 2 first appears, so a Selection
                    // without items never allocates one.
                    var items: pbandk.ListWithSize.Builder<GridSelectionImageItem>? = null
                    // Starts at `fromValue(0)`, so a missing behavior field decodes to the same
                    // value as the constructor default.
                    var behavior: GridSelectionBehavior = GridSelectionBehavior.fromValue(0)

                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            1 -> prompt = fieldValue as LocalizedString
                            // Each occurrence of field 2 is appended, so items split across
                            // occurrences join in order: a run of two items followed by a run of
                            // three gives five items in that order.
                            2 -> items = (items ?: pbandk.ListWithSize.Builder()).apply {
                                this += fieldValue as Sequence<GridSelectionImageItem>
                            }
                            3 -> behavior = fieldValue as GridSelectionBehavior
                        }
                    }
                    // `fixed` turns the builder into the list stored in items; when no item
                    // arrived, the builder is still null and is passed to `fixed` as it is.
                    return Selection(prompt, pbandk.ListWithSize.Builder.fixed(items), behavior, unknownFields)
                }
                override val descriptor: pbandk.MessageDescriptor<Selection> by lazy(RenderingSelectionDescriptor)
            }
        }

        /**
         * Events to emit for the pane: a list for onAppear, plus single events for the primary and
         * secondary button taps, each null when absent.
         */
        @Suppress("RedundantVisibilityModifier")
        public data class Events(
            val onAppear: List<SDKEvent> = emptyList(),
            val onButtonTap: SDKEvent? = null,
            val onSecondaryButtonTap: SDKEvent? = null,
            public override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
        ) : pbandk.Message {
            public override operator fun plus(other: pbandk.Message?): Events = protoMergeImpl(other)
            public override val protoSize: Int by lazy { super.protoSize }

            override val descriptor: pbandk.MessageDescriptor<Events> get() = Companion.descriptor
            public companion object : pbandk.Message.Companion<Events> {
                public val defaultInstance: Events by lazy(RenderingEventsDefaultInstance)
                @Suppress("UNCHECKED_CAST")
                override fun decodeWith(u: pbandk.MessageDecoder): Events {
                    // onAppear follows the same lazily created builder pattern as
                    // `Selection.items`, gathering every occurrence of field 1 in order.
                    var onAppear: pbandk.ListWithSize.Builder<SDKEvent>? = null
                    var onButtonTap: SDKEvent? = null
                    var onSecondaryButtonTap: SDKEvent? = null

                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            1 -> onAppear = (onAppear ?: pbandk.ListWithSize.Builder()).apply {
                                this += fieldValue as Sequence<SDKEvent>
                            }
                            // A repeated tap field keeps the last value received, since each
                            // branch overwrites the previous one.
                            2 -> onButtonTap = fieldValue as SDKEvent
                            3 -> onSecondaryButtonTap = fieldValue as SDKEvent
                        }
                    }
                    return Events(pbandk.ListWithSize.Builder.fixed(onAppear), onButtonTap, onSecondaryButtonTap, unknownFields)
                }
                override val descriptor: pbandk.MessageDescriptor<Events> by lazy(RenderingEventsDescriptor)
            }
        }
    }

    /**
     * What the pane can do in response to input; `action` is null when neither oneof case was set
     * or decoded.
     */
    @Suppress("RedundantVisibilityModifier")
    public data class Actions(
        val action: Action<*>? = null,
        public override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
    ) : pbandk.Message {
        public override operator fun plus(other: pbandk.Message?): Actions = protoMergeImpl(other)
        public override val protoSize: Int by lazy { super.protoSize }

        // Oneof holding either the submit or the exit action
        public sealed class Action<V>(value: V) : pbandk.Message.OneOf<V>(value) {
            /**
             * Submit case of the oneof, wrapping a ButtonTapAction; it corresponds to field number
             * 1.
             */
            public class Submit(submit: ButtonTapAction) : Action<ButtonTapAction>(submit)
            /**
             * Exit case of the oneof, wrapping an ExitAction; it corresponds to field number 2.
             */
            public class Exit(exit: ExitAction) : Action<ExitAction>(exit)
        }

        /**
         * Returns null whenever `action` is null or holds Submit; the descriptor reads the exit
         * field through this getter.
         */
        @Suppress("RedundantVisibilityModifier")
        public val exit: ExitAction? get() = (action as? Action.Exit)?.value

        /**
         * Returns null whenever `action` is null or holds Exit; the descriptor reads the submit
         * field through this getter.
         */
        @Suppress("RedundantVisibilityModifier")
        public val submit: ButtonTapAction? get() = (action as? Action.Submit)?.value

        override val descriptor: pbandk.MessageDescriptor<Actions> get() = Companion.descriptor
        public companion object : pbandk.Message.Companion<Actions> {
            public val defaultInstance: Actions by lazy(ActionsDefaultInstance)
            override fun decodeWith(u: pbandk.MessageDecoder): Actions {
                var action: Action<*>? = null

                // Each occurrence of field 1 or 2 replaces `action`, so the last case in the input
                // wins: input holding submit then exit decodes with `action` as Exit, `submit`
                // null and `exit` set.
                val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                    when (fieldNumber) {
                        1 -> action = Action.Submit(fieldValue as ButtonTapAction)
                        2 -> action = Action.Exit(fieldValue as ExitAction)
                    }
                }
                return Actions(action, unknownFields)
            }
            override val descriptor: pbandk.MessageDescriptor<Actions> by lazy(GridSelectionActionsDescriptor)
        }

        /**
         * Payload of the submit case; response stays null when field 1 is absent.
         */
        @Suppress("RedundantVisibilityModifier")
        public data class ButtonTapAction(
            val response: Response? = null,
            public override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
        ) : pbandk.Message {
            public override operator fun plus(other: pbandk.Message?): ButtonTapAction = protoMergeImpl(other)
            public override val protoSize: Int by lazy { super.protoSize }

            override val descriptor: pbandk.MessageDescriptor<ButtonTapAction> get() = Companion.descriptor
            public companion object : pbandk.Message.Companion<ButtonTapAction> {
                public val defaultInstance: ButtonTapAction by lazy(ButtonTapActionDefaultInstance)
                override fun decodeWith(u: pbandk.MessageDecoder): ButtonTapAction {
                    var response: Response? = null

                    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                        when (fieldNumber) {
                            1 -> response = fieldValue as Response
                        }
                    }
                    return ButtonTapAction(response, unknownFields)
                }
                override val descriptor: pbandk.MessageDescriptor<ButtonTapAction> by lazy(ButtonTapActionDescriptor)
            }

            /**
             * Carries the chosen responseId, which is a non-null String that defaults to empty
             * when field 1 is absent.
             */
            @Suppress("RedundantVisibilityModifier")
            public data class Response(
                val responseId: String = "",
                public override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
            ) : pbandk.Message {
                public override operator fun plus(other: pbandk.Message?): Response = protoMergeImpl(other)
                public override val protoSize: Int by lazy { super.protoSize }

                override val descriptor: pbandk.MessageDescriptor<Response> get() = Companion.descriptor
                public companion object : pbandk.Message.Companion<Response> {
                    public val defaultInstance: Response by lazy(ResponseDefaultInstance)
                    override fun decodeWith(u: pbandk.MessageDecoder): Response {
                        // Starts at the constructor default so that a missing field 1 decodes the
                        // same as `Response()`.
                        var responseId = ""

                        val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                            when (fieldNumber) {
                                1 -> responseId = fieldValue as String
                            }
                        }
                        return Response(responseId, unknownFields)
                    }
                    override val descriptor: pbandk.MessageDescriptor<Response> by lazy(ResponseDescriptor)
                }
            }
        }

        /**
         * Exit case with no declared fields; like the pane itself, it carries only unknown fields.
         */
        @Suppress("RedundantVisibilityModifier")
        public data class ExitAction(
            public override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
        ) : pbandk.Message {
            public override operator fun plus(other: pbandk.Message?): ExitAction = protoMergeImpl(other)
            public override val protoSize: Int by lazy { super.protoSize }

            override val descriptor: pbandk.MessageDescriptor<ExitAction> get() = Companion.descriptor
            public companion object : pbandk.Message.Companion<ExitAction> {
                public val defaultInstance: ExitAction by lazy(ExitActionDefaultInstance)
                override fun decodeWith(u: pbandk.MessageDecoder): ExitAction {
                    // The callback discards every value, leaving only the unknown fields that
                    // `readMessage` collects.
                    val unknownFields = u.readMessage(this) { _, _ -> }
                    return ExitAction(unknownFields)
                }
                override val descriptor: pbandk.MessageDescriptor<ExitAction> by lazy(GridSelectionExitActionDescriptor)
            }
        }
    }
}
