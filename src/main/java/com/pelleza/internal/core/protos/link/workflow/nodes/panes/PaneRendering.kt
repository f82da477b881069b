/*
 * Models one pane to show: a string id and at most one rendering. The rendering is kept in a oneof
 * whose six cases each wrap a different pane's Rendering. decodeWith maps field numbers 1 to 7
 * onto those values, and the lazily built descriptor drives encoding, sizing and merging through
 * the per-case getters. The oneof is generic over the wrapped type, so unlike PaneOutput its
 * getters need no cast.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * One pane of a Link workflow as the server sends it: the pane node id (used to send the pane's
 * output back) and the rendering of exactly one pane type.
 */
data class PaneRendering(
    val paneNodeId: String = "",
    val rendering: Rendering<*>? = null,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    override operator fun plus(other: Message?): PaneRendering = protoMergeImpl(other)
    /**
     * Every instance returns the one descriptor held by the companion.
     */
    override val descriptor: MessageDescriptor<PaneRendering> get() = Companion.descriptor
    override val protoSize: Int by lazy { super.protoSize }

    /**
     * V fixes the value type per case, so value comes back already typed; for example,
     * GridSelection extends Rendering<GridSelectionPane.Rendering>. The property itself is
     * Rendering<*>? because any case may be held.
     */
    sealed class Rendering<V>(value: V) : Message.OneOf<V>(value) {
        class ButtonWithWebview(buttonWithWebview: ButtonWithWebviewPane.Rendering) : Rendering<ButtonWithWebviewPane.Rendering>(buttonWithWebview)
        class SearchAndSelect(searchAndSelect: SearchAndSelectPane.Rendering) : Rendering<SearchAndSelectPane.Rendering>(searchAndSelect)
        class GridSelection(gridSelection: GridSelectionPane.Rendering) : Rendering<GridSelectionPane.Rendering>(gridSelection)
        class ButtonList(buttonList: ButtonListPane.Rendering) : Rendering<ButtonListPane.Rendering>(buttonList)
        class Sink(sink: SinkPane.Rendering) : Rendering<SinkPane.Rendering>(sink)
        class Source(source: SourcePane.Rendering) : Rendering<SourcePane.Rendering>(source)
    }

    /**
     * as? yields null both for other cases and for a null rendering, so at most one of the six
     * getters is non-null at once.
     */
    val buttonWithWebview: ButtonWithWebviewPane.Rendering? get() = (rendering as? Rendering.ButtonWithWebview)?.value
    val searchAndSelect: SearchAndSelectPane.Rendering? get() = (rendering as? Rendering.SearchAndSelect)?.value
    val gridSelection: GridSelectionPane.Rendering? get() = (rendering as? Rendering.GridSelection)?.value
    val buttonList: ButtonListPane.Rendering? get() = (rendering as? Rendering.ButtonList)?.value
    val sink: SinkPane.Rendering? get() = (rendering as? Rendering.Sink)?.value
    val source: SourcePane.Rendering? get() = (rendering as? Rendering.Source)?.value

    companion object : Message.Companion<PaneRendering> {
        val defaultInstance: PaneRendering by lazy { PaneRendering() }

        /**
         * Starts from the defaults; readMessage calls the lambda for each known field it reads and
         * returns what it could not match as unknownFields.
         */
        override fun decodeWith(u: MessageDecoder): PaneRendering {
            var paneNodeId = ""
            var rendering: Rendering<*>? = null
            // All branches write one variable, so when several oneof fields are present the last
            // wins: field 2 then field 7 leaves Rendering.Source.
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    // The casts depend on the descriptor below giving field 1 a string type and
                    // fields 2 to 7 the matching Rendering companions.
                    1 -> paneNodeId = fieldValue as String
                    2 -> rendering = Rendering.ButtonWithWebview(fieldValue as ButtonWithWebviewPane.Rendering)
                    3 -> rendering = Rendering.SearchAndSelect(fieldValue as SearchAndSelectPane.Rendering)
                    4 -> rendering = Rendering.GridSelection(fieldValue as GridSelectionPane.Rendering)
                    5 -> rendering = Rendering.ButtonList(fieldValue as ButtonListPane.Rendering)
                    6 -> rendering = Rendering.Sink(fieldValue as SinkPane.Rendering)
                    7 -> rendering = Rendering.Source(fieldValue as SourcePane.Rendering)
                }
            }
            return PaneRendering(paneNodeId, rendering, unknownFields)
        }

        /**
         * Built once on first read. Fields 2 to 7 pass true, marking them as oneof members, while
         * field 1 keeps the default.
         */
        override val descriptor: MessageDescriptor<PaneRendering> by lazy {
            MessageDescriptor(
                messageClass = PaneRendering::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(this::descriptor, "pane_node_id", 1, FieldDescriptor.Type.Primitive.String(), PaneRendering::paneNodeId, jsonName = "paneNodeId"),
                    FieldDescriptor(this::descriptor, "button_with_webview", 2, FieldDescriptor.Type.Message(ButtonWithWebviewPane.Rendering.Companion), PaneRendering::buttonWithWebview, true, "buttonWithWebview"),
                    FieldDescriptor(this::descriptor, "search_and_select", 3, FieldDescriptor.Type.Message(SearchAndSelectPane.Rendering.Companion), PaneRendering::searchAndSelect, true, "searchAndSelect"),
                    FieldDescriptor(this::descriptor, "grid_selection", 4, FieldDescriptor.Type.Message(GridSelectionPane.Rendering.Companion), PaneRendering::gridSelection, true, "gridSelection"),
                    FieldDescriptor(this::descriptor, "button_list", 5, FieldDescriptor.Type.Message(ButtonListPane.Rendering.Companion), PaneRendering::buttonList, true, "buttonList"),
                    FieldDescriptor(this::descriptor, "sink", 6, FieldDescriptor.Type.Message(SinkPane.Rendering.Companion), PaneRendering::sink, true, "sink"),
                    FieldDescriptor(this::descriptor, "source", 7, FieldDescriptor.Type.Message(SourcePane.Rendering.Companion), PaneRendering::source, true, "source")
                )
            )
        }
    }
}
