/*
 * Describes the Events message under Rendering to pbandk: four event fields that each carry
 * SDKEvent messages, along with the accessor and getter objects used to read them. None of the
 * fields is a oneof member, so an Events value may hold any combination of them at once. Only
 * on_appear is repeated and holds a list of SDKEvent values, while the other three hold a single
 * message each.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.SearchAndSelectPaneEventsOnAppearAccessor
import com.pelleza.internal.SearchAndSelectPaneEventsOnAppearGetter
import com.pelleza.internal.SearchAndSelectPaneEventsOnSearchAccessor
import com.pelleza.internal.SearchAndSelectPaneEventsOnSearchGetter
import com.pelleza.internal.SearchAndSelectPaneEventsOnSubmitAccessor
import com.pelleza.internal.SearchAndSelectPaneEventsOnSubmitGetter
import com.pelleza.internal.SearchAndSelectPaneEventsOnTapNoResultsAccessor
import com.pelleza.internal.SearchAndSelectPaneEventsOnTapNoResultsGetter
import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * Wire numbers run 1 to 4 in the order on_appear, on_search, on_submit, on_tap_no_results. The
 * JSON names are the lowerCamelCase forms of the proto names, so on_tap_no_results becomes
 * onTapNoResults.
 */
object SearchAndSelectPaneRenderingEventsDescriptorFactory : () -> MessageDescriptor<SearchAndSelectPane.Rendering.Events> {
    /**
     * The Repeated wrapper around the on_appear message type is what makes that field a list.
     * Without it the field would be treated as a single SDKEvent, which changes how it is read and
     * written. A new descriptor is built on every invocation.
     */
    override fun invoke() =
        MessageDescriptor<SearchAndSelectPane.Rendering.Events>(
            messageCompanion = SearchAndSelectPane.Rendering.Events,
            messageClass = SearchAndSelectPane.Rendering.Events::class,
            fields =
            listOf(
                FieldDescriptor(
                    number = 1,
                    name = "on_appear",
                    jsonName = "onAppear",
                    type =
                    FieldDescriptor.Type.Repeated(
                        valueType =
                        FieldDescriptor.Type.Message(
                            SDKEvent
                        )
                    ),
                    messageDescriptor = SearchAndSelectPaneEventsOnAppearAccessor(SearchAndSelectPane.Rendering.Events),
                    value = SearchAndSelectPaneEventsOnAppearGetter
                ),
                FieldDescriptor(
                    number = 2,
                    name = "on_search",
                    jsonName = "onSearch",
                    type = FieldDescriptor.Type.Message(SDKEvent),
                    messageDescriptor = SearchAndSelectPaneEventsOnSearchAccessor(SearchAndSelectPane.Rendering.Events),
                    value = SearchAndSelectPaneEventsOnSearchGetter
                ),
                FieldDescriptor(
                    number = 3,
                    name = "on_submit",
                    jsonName = "onSubmit",
                    type = FieldDescriptor.Type.Message(SDKEvent),
                    messageDescriptor = SearchAndSelectPaneEventsOnSubmitAccessor(SearchAndSelectPane.Rendering.Events),
                    value = SearchAndSelectPaneEventsOnSubmitGetter
                ),
                FieldDescriptor(
                    number = 4,
                    name = "on_tap_no_results",
                    jsonName = "onTapNoResults",
                    type = FieldDescriptor.Type.Message(SDKEvent),
                    messageDescriptor = SearchAndSelectPaneEventsOnTapNoResultsAccessor(SearchAndSelectPane.Rendering.Events),
                    value = SearchAndSelectPaneEventsOnTapNoResultsGetter
                )
            )
        )
}
