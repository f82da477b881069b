/*
 * Describes the SubmitAction message to pbandk: a single string field, selected_id, at wire number
 * 1 with the JSON name selectedId, read through its accessor and getter objects.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.SearchAndSelectPaneSubmitSelectedIdAccessor
import com.pelleza.internal.SearchAndSelectPaneSubmitSelectedIdGetter
import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

object SearchAndSelectPaneSubmitActionDescriptorFactory : () -> MessageDescriptor<SearchAndSelectPane.Actions.SubmitAction> {
    /**
     * SubmitAction is the type of the submit member of the Actions oneof, so this one field is the
     * only data carried when that action is chosen. A new descriptor is built per call.
     */
    override fun invoke() = MessageDescriptor<SearchAndSelectPane.Actions.SubmitAction>(
        messageCompanion = SearchAndSelectPane.Actions.SubmitAction,
        messageClass = SearchAndSelectPane.Actions.SubmitAction::class,
        fields = listOf(
            FieldDescriptor(
                number = 1,
                name = "selected_id",
                jsonName = "selectedId",
                type = FieldDescriptor.Type.Primitive.String(),
                messageDescriptor = SearchAndSelectPaneSubmitSelectedIdAccessor(SearchAndSelectPane.Actions.SubmitAction),
                value = SearchAndSelectPaneSubmitSelectedIdGetter
            )
        )
    )
}
