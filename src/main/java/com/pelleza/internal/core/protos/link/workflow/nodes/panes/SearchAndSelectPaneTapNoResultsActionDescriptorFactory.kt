/*
 * Builds the TapNoResultsAction descriptor with no fields, so the message holds no data and
 * matters only when it is chosen as the tap_no_results member of the Actions oneof.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.MessageDescriptor

object SearchAndSelectPaneTapNoResultsActionDescriptorFactory : () -> MessageDescriptor<SearchAndSelectPane.Actions.TapNoResultsAction> {
    override fun invoke() = MessageDescriptor<SearchAndSelectPane.Actions.TapNoResultsAction>(
        messageCompanion = SearchAndSelectPane.Actions.TapNoResultsAction,
        messageClass = SearchAndSelectPane.Actions.TapNoResultsAction::class,
        fields = listOf()
    )
}
