/*
 * Builds the pbandk descriptor for SearchAndSelectPane.Rendering, the table that pbandk's
 * reflection-driven encoding, decoding and JSON mapping read to find each field. Each
 * FieldDescriptor pairs a wire number and proto name with a Kotlin property getter and a field
 * type. Five of the fields hold nested messages, and initial_items is a repeated list of ListItem
 * messages. The object is invoked as a plain function, and each call constructs a new descriptor.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * Typed as a no-argument function so it can be called from a lazy initializer, the same pattern
 * SelectionListItem uses for its own descriptor.
 */
internal object RenderingDescriptorProvider : () -> MessageDescriptor<SearchAndSelectPane.Rendering> {
    /**
     * Each messageDescriptor is a reference to the companion's descriptor property rather than its
     * value, so building this list never reads a descriptor that is still being constructed. Wire
     * numbers run 1 to 5 and then jump to 12 for events; decoding must use these same numbers, and
     * jsonName gives the camelCase key used in JSON.
     */
    override fun invoke(): MessageDescriptor<SearchAndSelectPane.Rendering> = MessageDescriptor(
        messageClass = SearchAndSelectPane.Rendering::class,
        messageCompanion = SearchAndSelectPane.Rendering.Companion,
        fields = listOf(
            FieldDescriptor(
                messageDescriptor = SearchAndSelectPane.Rendering.Companion::descriptor,
                name = "initial_items",
                number = 1,
                type = FieldDescriptor.Type.Repeated<ListItem>(
                    valueType = FieldDescriptor.Type.Message(messageCompanion = ListItem.Companion)
                ),
                value = SearchAndSelectPane.Rendering::initialItems,
                jsonName = "initialItems"
            ),
            FieldDescriptor(
                messageDescriptor = SearchAndSelectPane.Rendering.Companion::descriptor,
                name = "search_api",
                number = 2,
                type = FieldDescriptor.Type.Message(
                    messageCompanion = SearchAndSelectPane.Rendering.SearchAPI.Companion
                ),
                value = SearchAndSelectPane.Rendering::searchApi,
                jsonName = "searchApi"
            ),
            FieldDescriptor(
                messageDescriptor = SearchAndSelectPane.Rendering.Companion::descriptor,
                name = "title",
                number = 3,
                type = FieldDescriptor.Type.Message(
                    messageCompanion = LocalizedString.Companion
                ),
                value = SearchAndSelectPane.Rendering::title,
                jsonName = "title"
            ),
            FieldDescriptor(
                messageDescriptor = SearchAndSelectPane.Rendering.Companion::descriptor,
                name = "search_no_results",
                number = 4,
                type = FieldDescriptor.Type.Message(
                    messageCompanion = LocalizedString.Companion
                ),
                value = SearchAndSelectPane.Rendering::searchNoResults,
                jsonName = "searchNoResults"
            ),
            FieldDescriptor(
                messageDescriptor = SearchAndSelectPane.Rendering.Companion::descriptor,
                name = "search_no_results_button",
                number = 5,
                type = FieldDescriptor.Type.Message(
                    messageCompanion = ButtonContent.Companion
                ),
                value = SearchAndSelectPane.Rendering::searchNoResultsButton,
                jsonName = "searchNoResultsButton"
            ),
            FieldDescriptor(
                messageDescriptor = SearchAndSelectPane.Rendering.Companion::descriptor,
                name = "events",
                number = 12,
                type = FieldDescriptor.Type.Message(
                    messageCompanion = SearchAndSelectPane.Rendering.Events.Companion
                ),
                value = SearchAndSelectPane.Rendering::events,
                jsonName = "events"
            )
        )
    )
}
