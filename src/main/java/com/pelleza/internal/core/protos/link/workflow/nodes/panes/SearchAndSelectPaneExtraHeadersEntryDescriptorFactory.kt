/*
 * Describes one entry of the extra_headers map in SearchAPI to pbandk: a string key at field 1 and
 * a string value at field 2, each read through its own accessor and getter objects.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.SearchAndSelectPaneExtraHeadersKeyAccessor
import com.pelleza.internal.SearchAndSelectPaneExtraHeadersKeyGetter
import com.pelleza.internal.SearchAndSelectPaneExtraHeadersValueAccessor
import com.pelleza.internal.SearchAndSelectPaneExtraHeadersValueGetter
import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * Keys and values are both typed as strings, matching the key and value types declared for
 * extra_headers in the SearchAPI descriptor.
 */
object SearchAndSelectPaneExtraHeadersEntryDescriptorFactory :
  () -> MessageDescriptor<SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry> {
    /**
     * Protobuf puts a map entry's key at number 1 and its value at number 2 on the wire, so these
     * numbers must stay as they are. A new descriptor is created per call.
     */
    override fun invoke() = MessageDescriptor<SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry>(
        messageCompanion = SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry,
        messageClass = SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry::class,
        fields = listOf(
            FieldDescriptor(
                number = 1,
                name = "key",
                jsonName = "key",
                type = FieldDescriptor.Type.Primitive.String(),
                messageDescriptor = SearchAndSelectPaneExtraHeadersKeyAccessor(SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry),
                value = SearchAndSelectPaneExtraHeadersKeyGetter
            ),
            FieldDescriptor(
                number = 2,
                name = "value",
                jsonName = "value",
                type = FieldDescriptor.Type.Primitive.String(),
                messageDescriptor = SearchAndSelectPaneExtraHeadersValueAccessor(SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry),
                value = SearchAndSelectPaneExtraHeadersValueGetter
            )
        )
    )
}
