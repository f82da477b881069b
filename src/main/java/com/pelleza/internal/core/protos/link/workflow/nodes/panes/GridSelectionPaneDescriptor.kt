/*
 * Describes GridSelectionPane with an empty field list, matching its decoder, which reads no
 * fields; the companion builds it lazily on first use.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

internal object GridSelectionPaneDescriptor : Function0<MessageDescriptor<GridSelectionPane>> {
    override operator fun invoke(): MessageDescriptor<GridSelectionPane> = MessageDescriptor<GridSelectionPane>(GridSelectionPane::class, GridSelectionPane.Companion, emptyList<FieldDescriptor<GridSelectionPane, *>>())
}
