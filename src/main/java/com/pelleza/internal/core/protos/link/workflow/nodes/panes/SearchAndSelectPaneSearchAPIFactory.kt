/*
 * Creates a new SearchAPI message through its no-argument constructor per call.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

object SearchAndSelectPaneSearchAPIFactory : () -> SearchAndSelectPane.Rendering.SearchAPI {
  override fun invoke() = SearchAndSelectPane.Rendering.SearchAPI()
}
