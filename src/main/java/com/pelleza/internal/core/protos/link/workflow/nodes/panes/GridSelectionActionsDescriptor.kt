/*
 * Describes `GridSelectionPane.Actions` for pbandk as two message fields: submit at number 1
 * holding a ButtonTapAction, and exit at number 2 holding an ExitAction.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions.ButtonTapAction
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions.ExitAction

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

internal object GridSelectionActionsDescriptor : Function0<MessageDescriptor<Actions>> {
    /**
     * Both entries pass true as the oneof flag and read through the `Actions.submit` and
     * `Actions.exit` getters. Each getter returns null unless `action` holds its own case, so at
     * most one of the two is ever non-null for a given instance.
     */
    override operator fun invoke(): MessageDescriptor<Actions> = MessageDescriptor<Actions>(Actions::class, Actions.Companion, listOf<FieldDescriptor<Actions, *>>(FieldDescriptor<Actions, ButtonTapAction?>(Actions.Companion::descriptor, "submit", 1, FieldDescriptor.Type.Message<ButtonTapAction>(ButtonTapAction.Companion), Actions::submit, true, "submit"), FieldDescriptor<Actions, ExitAction?>(Actions.Companion::descriptor, "exit", 2, FieldDescriptor.Type.Message<ExitAction>(ExitAction.Companion), Actions::exit, true, "exit")))
}
