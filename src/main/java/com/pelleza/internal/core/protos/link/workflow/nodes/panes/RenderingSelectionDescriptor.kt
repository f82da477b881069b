/*
 * Describes `Rendering.Selection` for pbandk: prompt as a LocalizedString message at 1, items as
 * repeated GridSelectionImageItem messages at 2, and behavior as a GridSelectionBehavior enum at
 * 3, none of them in a oneof.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Rendering.Selection

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

internal object RenderingSelectionDescriptor : Function0<MessageDescriptor<Selection>> {
    /**
     * Repeated wraps the element's Message type, and Enum is given
     * `GridSelectionBehavior.Companion` to turn numbers into enum values. The field numbers here
     * must match those handled in Selection's decoder.
     */
    override operator fun invoke(): MessageDescriptor<Selection> = MessageDescriptor<Selection>(Selection::class, Selection.Companion, listOf<FieldDescriptor<Selection, *>>(FieldDescriptor<Selection, LocalizedString?>(Selection.Companion::descriptor, "prompt", 1, FieldDescriptor.Type.Message<LocalizedString>(LocalizedString.Companion), Selection::prompt, false, "prompt"), FieldDescriptor<Selection, List<GridSelectionImageItem>>(Selection.Companion::descriptor, "items", 2, FieldDescriptor.Type.Repeated<GridSelectionImageItem>(FieldDescriptor.Type.Message<GridSelectionImageItem>(GridSelectionImageItem.Companion)), Selection::items, false, "items"), FieldDescriptor<Selection, GridSelectionBehavior>(Selection.Companion::descriptor, "behavior", 3, FieldDescriptor.Type.Enum<GridSelectionBehavior>(GridSelectionBehavior.Companion), Selection::behavior, false, "behavior")))
}
