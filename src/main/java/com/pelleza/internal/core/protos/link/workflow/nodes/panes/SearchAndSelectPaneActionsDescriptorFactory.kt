/*
 * Describes the Actions message to the pbandk runtime, listing its three fields with their wire
 * numbers, proto and JSON names, nested message types and the accessor and getter objects that
 * read each field. All three fields are flagged as oneof members, so an Actions value holds at
 * most one of submit, tap_no_results or exit. The object implements a no-argument function type,
 * so callers get the descriptor by invoking it.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.SearchAndSelectPaneActionsExitAccessor
import com.pelleza.internal.SearchAndSelectPaneActionsExitGetter
import com.pelleza.internal.SearchAndSelectPaneActionsSubmitAccessor
import com.pelleza.internal.SearchAndSelectPaneActionsTapNoResultsAccessor
import com.pelleza.internal.SearchAndSelectPaneActionsTapNoResultsGetter
import com.pelleza.internal.SubmitActionProperty
import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * Field numbers 1 to 3 are the wire tags, and decoding matches incoming tags to them, so
 * renumbering would stop already encoded Actions from decoding into the same field.
 */
object SearchAndSelectPaneActionsDescriptorFactory : () -> MessageDescriptor<SearchAndSelectPane.Actions> {
    /**
     * Each call constructs a new descriptor rather than returning a cached one.
     */
    override fun invoke() = MessageDescriptor<SearchAndSelectPane.Actions>(
        messageCompanion = SearchAndSelectPane.Actions,
        messageClass = SearchAndSelectPane.Actions::class,
        fields = listOf(
            FieldDescriptor(
                number = 1,
                name = "submit",
                jsonName = "submit",
                type = FieldDescriptor.Type.Message(SearchAndSelectPane.Actions.SubmitAction),
                messageDescriptor = SearchAndSelectPaneActionsSubmitAccessor(SearchAndSelectPane.Actions),
                value = SubmitActionProperty,
                oneofMember = true
            ),
            FieldDescriptor(
                number = 2,
                name = "tap_no_results",
                jsonName = "tapNoResults",
                type = FieldDescriptor.Type.Message(SearchAndSelectPane.Actions.TapNoResultsAction),
                messageDescriptor = SearchAndSelectPaneActionsTapNoResultsAccessor(SearchAndSelectPane.Actions),
                value = SearchAndSelectPaneActionsTapNoResultsGetter,
                oneofMember = true
            ),
            FieldDescriptor(
                number = 3,
                name = "exit",
                jsonName = "exit",
                type = FieldDescriptor.Type.Message(SearchAndSelectPane.Actions.ExitAction),
                messageDescriptor = SearchAndSelectPaneActionsExitAccessor(SearchAndSelectPane.Actions),
                value = SearchAndSelectPaneActionsExitGetter,
                oneofMember = true
            )
        )
    )
}
