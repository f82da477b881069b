/*
 * Describes one entry of the response_result_item_key_path_mapping map in SearchAPI to pbandk,
 * with a string key at field 1 and a string value at field 2, read through the ResponseMapping
 * accessor and getter objects.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.SearchAndSelectPaneResponseMappingKeyAccessor
import com.pelleza.internal.SearchAndSelectPaneResponseMappingKeyGetter
import com.pelleza.internal.SearchAndSelectPaneResponseMappingValueAccessor
import com.pelleza.internal.SearchAndSelectPaneResponseMappingValueGetter
import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * Its layout mirrors the extra headers entry descriptor; only the message type and the accessor
 * and getter objects differ.
 */
object SearchAndSelectPaneResponseResultItemKeyPathMappingEntryDescriptorFactory :
  () -> MessageDescriptor<SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry> {
  /**
   * Protobuf encodes each map pair as an entry with the key at number 1 and the value at number 2,
   * so these numbers must match. Each call builds a fresh descriptor.
   */
  override fun invoke() =
      MessageDescriptor<SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry>(messageCompanion = SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry,
          messageClass = SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry::class,
          fields = listOf(FieldDescriptor(
              number = 1, name = "key", jsonName = "key",
              type = FieldDescriptor.Type.Primitive.String(),
              messageDescriptor = SearchAndSelectPaneResponseMappingKeyAccessor(SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry),
              value = SearchAndSelectPaneResponseMappingKeyGetter),
              FieldDescriptor(
                  number = 2, name = "value", jsonName = "value",
                  type = FieldDescriptor.Type.Primitive.String(),
                  messageDescriptor = SearchAndSelectPaneResponseMappingValueAccessor(SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry),
                  value = SearchAndSelectPaneResponseMappingValueGetter)))
}
