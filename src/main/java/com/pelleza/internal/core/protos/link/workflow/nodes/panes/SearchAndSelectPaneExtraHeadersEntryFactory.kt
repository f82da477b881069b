/*
 * Creates a new extra_headers map entry from the entry type's no-argument constructor on each
 * call.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

object SearchAndSelectPaneExtraHeadersEntryFactory : () -> SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry {
    override fun invoke() = SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry()
}
