/*
 * Describes ButtonListPane with no fields of its own. Its nested Actions and Rendering types are
 * described separately by ActionsDescriptor and RenderingDescriptor.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.MessageDescriptor

public object ButtonListPaneDescriptor : Function0<MessageDescriptor<ButtonListPane>> {
    override operator fun invoke(): MessageDescriptor<ButtonListPane> = MessageDescriptor(
        messageClass = ButtonListPane::class,
        messageCompanion = ButtonListPane.Companion,
        fields = listOf(),
    )
}
