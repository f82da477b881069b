/*
 * Creates a new Rendering message through its no-argument constructor per call.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

object SearchAndSelectPaneRenderingFactory : () -> SearchAndSelectPane.Rendering {
    override fun invoke() = SearchAndSelectPane.Rendering()
}
