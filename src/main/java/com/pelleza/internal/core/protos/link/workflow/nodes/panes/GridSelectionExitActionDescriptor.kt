/*
 * Describes ExitAction as a message with no declared fields; its decoder keeps only whatever
 * `readMessage` returns as unknown fields.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions.ExitAction

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

internal object GridSelectionExitActionDescriptor : Function0<MessageDescriptor<ExitAction>> {
    override operator fun invoke(): MessageDescriptor<ExitAction> = MessageDescriptor<ExitAction>(ExitAction::class, ExitAction.Companion, emptyList<FieldDescriptor<ExitAction, *>>())
}
