/*
 * Produces a new key path mapping entry from the entry type's no-argument constructor whenever it
 * is invoked.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

object SearchAndSelectPaneResponseResultItemKeyPathMappingEntryFactory : () -> SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry {
  override fun invoke() = SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry()
}
