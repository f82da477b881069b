/*
 * Describes the SearchAPI message nested under Rendering to pbandk, covering six fields numbered 1
 * to 6 with their proto names, JSON names, types and the accessor and getter objects that read
 * them. Four fields are plain strings, and two, extra_headers and
 * response_result_item_key_path_mapping, are string-to-string maps. The map fields pair with the
 * ExtraHeadersEntry and ResponseResultItemKeyPathMappingEntry descriptors, whose key and value sit
 * at numbers 1 and 2. No field is marked as a oneof member, so all six can be set together.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.SearchAPIExtraHeadersAccessor
import com.pelleza.internal.SearchAPIExtraHeadersGetter
import com.pelleza.internal.SearchAPIPostBodyAccessor
import com.pelleza.internal.SearchAPIPostBodyQueryReplacementTokenAccessor
import com.pelleza.internal.SearchAPIPostBodyQueryReplacementTokenGetter
import com.pelleza.internal.SearchAPIPostBodyGetter
import com.pelleza.internal.SearchAPIResponseResultItemKeyPathMappingAccessor
import com.pelleza.internal.SearchAPIResponseResultItemKeyPathMappingGetter
import com.pelleza.internal.SearchAPIResponseResultsJsonKeyAccessor
import com.pelleza.internal.SearchAPIResponseResultsJsonKeyGetter
import com.pelleza.internal.SearchAPIUrlPathAccessor
import com.pelleza.internal.SearchAPIUrlPathGetter
import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * The descriptor only records the shape of each field. It does not check or interpret the string
 * contents, such as whether url_path or post_body hold usable values.
 */
object SearchAndSelectPaneSearchAPIDescriptorFactory : () -> MessageDescriptor<SearchAndSelectPane.Rendering.SearchAPI> {
  /**
   * Field numbers are the wire tags and must stay stable, since decoding matches incoming tags to
   * these numbers. The JSON names follow lowerCamelCase, so post_body_query_replacement_token maps
   * to postBodyQueryReplacementToken. Map fields are declared with Type.Map and explicit key and
   * value types, both strings here. Each invocation yields a new descriptor.
   */
  override fun invoke() =
      MessageDescriptor<SearchAndSelectPane.Rendering.SearchAPI>(messageCompanion = SearchAndSelectPane.Rendering.SearchAPI,
          messageClass = SearchAndSelectPane.Rendering.SearchAPI::class,
          fields = listOf(FieldDescriptor(
              number = 1, name = "url_path", jsonName = "urlPath",
              type = FieldDescriptor.Type.Primitive.String(),
              messageDescriptor = SearchAPIUrlPathAccessor(SearchAndSelectPane.Rendering.SearchAPI),
              value = SearchAPIUrlPathGetter),
              FieldDescriptor(
                  number = 2, name = "post_body", jsonName = "postBody",
                  type = FieldDescriptor.Type.Primitive.String(),
                  messageDescriptor = SearchAPIPostBodyAccessor(SearchAndSelectPane.Rendering.SearchAPI),
                  value = SearchAPIPostBodyGetter),
              FieldDescriptor(
                  number = 3, name = "post_body_query_replacement_token",
                  jsonName = "postBodyQueryReplacementToken",
                  type = FieldDescriptor.Type.Primitive.String(),
                  messageDescriptor = SearchAPIPostBodyQueryReplacementTokenAccessor(SearchAndSelectPane.Rendering.SearchAPI),
                  value = SearchAPIPostBodyQueryReplacementTokenGetter),
              FieldDescriptor(
                  number = 4, name = "extra_headers", jsonName = "extraHeaders",
                  type = FieldDescriptor.Type.Map(keyType = FieldDescriptor.Type.Primitive.String(),
                      valueType = FieldDescriptor.Type.Primitive.String()),
                  messageDescriptor = SearchAPIExtraHeadersAccessor(SearchAndSelectPane.Rendering.SearchAPI),
                  value = SearchAPIExtraHeadersGetter),
              FieldDescriptor(
                  number = 5, name = "response_results_json_key",
                  jsonName = "responseResultsJsonKey",
                  type = FieldDescriptor.Type.Primitive.String(),
                  messageDescriptor = SearchAPIResponseResultsJsonKeyAccessor(SearchAndSelectPane.Rendering.SearchAPI),
                  value = SearchAPIResponseResultsJsonKeyGetter),
              FieldDescriptor(
                  number = 6, name = "response_result_item_key_path_mapping",
                  jsonName = "responseResultItemKeyPathMapping",
                  type = FieldDescriptor.Type.Map(keyType = FieldDescriptor.Type.Primitive.String(),
                      valueType = FieldDescriptor.Type.Primitive.String()),
                  messageDescriptor = SearchAPIResponseResultItemKeyPathMappingAccessor(SearchAndSelectPane.Rendering.SearchAPI),
                  value = SearchAPIResponseResultItemKeyPathMappingGetter)))
}
