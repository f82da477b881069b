/*
 * Models what a pane returns: a string id and at most one actions message. The actions are held in
 * a oneof with six cases, and each case wraps a different pane's Actions. decodeWith picks the
 * case from the field number. Encoding, sizing and merging follow the lazily built descriptor,
 * which reads the active case through the per-case getters.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * What the user did on a pane, sent back to the workflow: the pane node id and the actions of
 * exactly one pane type.
 */
data class PaneOutput(
    val paneNodeId: String = "",
    val output: Output? = null,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging runs in protoMergeImpl with this instance as the receiver.
     */
    override operator fun plus(other: Message?): PaneOutput = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<PaneOutput> get() = Companion.descriptor
    /**
     * Computed from the descriptor on first read, then reused for this instance.
     */
    override val protoSize: Int by lazy { super.protoSize }

    /**
     * value is typed as plain Message, so each getter below casts it back to its concrete Actions
     * class.
     */
    sealed class Output(value: Message) : Message.OneOf<Message>(value) {
        class ButtonWithWebview(buttonWithWebview: ButtonWithWebviewPane.Actions) : Output(buttonWithWebview)
        class SearchAndSelect(searchAndSelect: SearchAndSelectPane.Actions) : Output(searchAndSelect)
        class GridSelection(gridSelection: GridSelectionPane.Actions) : Output(gridSelection)
        class ButtonList(buttonList: ButtonListPane.Actions) : Output(buttonList)
        class Sink(sink: SinkPane.Actions) : Output(sink)
        class Source(source: SourcePane.Actions) : Output(source)
    }

    /**
     * Null unless output holds this case: with Output.GridSelection(a), gridSelection returns a
     * and the other five getters return null.
     */
    val buttonWithWebview: ButtonWithWebviewPane.Actions? get() = (output as? Output.ButtonWithWebview)?.value as ButtonWithWebviewPane.Actions?
    val searchAndSelect: SearchAndSelectPane.Actions? get() = (output as? Output.SearchAndSelect)?.value as SearchAndSelectPane.Actions?
    val gridSelection: GridSelectionPane.Actions? get() = (output as? Output.GridSelection)?.value as GridSelectionPane.Actions?
    val buttonList: ButtonListPane.Actions? get() = (output as? Output.ButtonList)?.value as ButtonListPane.Actions?
    val sink: SinkPane.Actions? get() = (output as? Output.Sink)?.value as SinkPane.Actions?
    val source: SourcePane.Actions? get() = (output as? Output.Source)?.value as SourcePane.Actions?

    companion object : Message.Companion<PaneOutput> {
        // Created on first use with every field at its default.
        val defaultInstance: PaneOutput by lazy { PaneOutput() }

        override fun decodeWith(u: MessageDecoder): PaneOutput {
            var paneNodeId = ""
            var output: Output? = null
            // Each oneof branch assigns the same variable, so the last one read wins: field 4
            // followed by field 2 decodes to Output.ButtonWithWebview.
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    // These casts hold only while the descriptor declares field 1 as a string and
                    // fields 2 to 7 with the matching Actions companions; a mismatch throws
                    // ClassCastException.
                    1 -> paneNodeId = fieldValue as String
                    2 -> output = Output.ButtonWithWebview(fieldValue as ButtonWithWebviewPane.Actions)
                    3 -> output = Output.SearchAndSelect(fieldValue as SearchAndSelectPane.Actions)
                    4 -> output = Output.GridSelection(fieldValue as GridSelectionPane.Actions)
                    5 -> output = Output.ButtonList(fieldValue as ButtonListPane.Actions)
                    6 -> output = Output.Sink(fieldValue as SinkPane.Actions)
                    7 -> output = Output.Source(fieldValue as SourcePane.Actions)
                }
            }
            return PaneOutput(paneNodeId, output, unknownFields)
        }

        // Fields get this::descriptor as a reference that is not read while the list is built, so
        // the lazy initializer does not reenter itself. Passing true marks fields 2 to 7 as oneof
        // members; field 1 keeps the default.
        override val descriptor: MessageDescriptor<PaneOutput> by lazy {
            MessageDescriptor(
                messageClass = PaneOutput::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(this::descriptor, "pane_node_id", 1, FieldDescriptor.Type.Primitive.String(), PaneOutput::paneNodeId, jsonName = "paneNodeId"),
                    FieldDescriptor(this::descriptor, "button_with_webview", 2, FieldDescriptor.Type.Message(ButtonWithWebviewPane.Actions.Companion), PaneOutput::buttonWithWebview, true, "buttonWithWebview"),
                    FieldDescriptor(this::descriptor, "search_and_select", 3, FieldDescriptor.Type.Message(SearchAndSelectPane.Actions.Companion), PaneOutput::searchAndSelect, true, "searchAndSelect"),
                    FieldDescriptor(this::descriptor, "grid_selection", 4, FieldDescriptor.Type.Message(GridSelectionPane.Actions.Companion), PaneOutput::gridSelection, true, "gridSelection"),
                    FieldDescriptor(this::descriptor, "button_list", 5, FieldDescriptor.Type.Message(ButtonListPane.Actions.Companion), PaneOutput::buttonList, true, "buttonList"),
                    FieldDescriptor(this::descriptor, "sink", 6, FieldDescriptor.Type.Message(SinkPane.Actions.Companion), PaneOutput::sink, true, "sink"),
                    FieldDescriptor(this::descriptor, "source", 7, FieldDescriptor.Type.Message(SourcePane.Actions.Companion), PaneOutput::source, true, "source")
                )
            )
        }
    }
}
