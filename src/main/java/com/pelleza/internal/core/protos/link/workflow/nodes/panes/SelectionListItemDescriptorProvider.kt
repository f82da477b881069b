/*
 * Builds the pbandk descriptor for SelectionListItem, mapping wire numbers 1 to 4 to the id string
 * and the three LocalizedString message fields. SelectionListItem's companion calls it once from a
 * lazy initializer, and the numbers here must agree with the when branches in decodeWith.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

internal object SelectionListItemDescriptorProvider : () -> MessageDescriptor<SelectionListItem> {
    /**
     * Each field points at Companion::descriptor as a reference, not a value, so constructing this
     * descriptor inside that lazy initializer does not read it again before it is set; jsonName
     * equals the proto name for these single-word fields.
     */
    override fun invoke(): MessageDescriptor<SelectionListItem> = MessageDescriptor(
        messageClass = SelectionListItem::class,
        messageCompanion = SelectionListItem.Companion,
        fields = listOf(
            FieldDescriptor(
                messageDescriptor = SelectionListItem.Companion::descriptor,
                name = "id",
                number = 1,
                type = FieldDescriptor.Type.Primitive.String(),
                value = SelectionListItem::id,
                jsonName = "id"
            ),
            FieldDescriptor(
                messageDescriptor = SelectionListItem.Companion::descriptor,
                name = "title",
                number = 2,
                type = FieldDescriptor.Type.Message(
                    messageCompanion = LocalizedString.Companion
                ),
                value = SelectionListItem::title,
                jsonName = "title"
            ),
            FieldDescriptor(
                messageDescriptor = SelectionListItem.Companion::descriptor,
                name = "subtitle",
                number = 3,
                type = FieldDescriptor.Type.Message(
                    messageCompanion = LocalizedString.Companion
                ),
                value = SelectionListItem::subtitle,
                jsonName = "subtitle"
            ),
            FieldDescriptor(
                messageDescriptor = SelectionListItem.Companion::descriptor,
                name = "detail",
                number = 4,
                type = FieldDescriptor.Type.Message(
                    messageCompanion = LocalizedString.Companion
                ),
                value = SelectionListItem::detail,
                jsonName = "detail"
            )
        )
    )
}
