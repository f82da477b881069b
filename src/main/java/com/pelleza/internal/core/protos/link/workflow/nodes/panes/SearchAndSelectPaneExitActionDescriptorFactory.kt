/*
 * Builds the ExitAction descriptor with an empty field list, so the message carries no data and
 * only its selection as the exit member of Actions can be observed.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.MessageDescriptor

object SearchAndSelectPaneExitActionDescriptorFactory : () -> MessageDescriptor<SearchAndSelectPane.Actions.ExitAction> {
    override fun invoke() = MessageDescriptor<SearchAndSelectPane.Actions.ExitAction>(
        messageCompanion = SearchAndSelectPane.Actions.ExitAction,
        messageClass = SearchAndSelectPane.Actions.ExitAction::class,
        fields = listOf()
    )
}
