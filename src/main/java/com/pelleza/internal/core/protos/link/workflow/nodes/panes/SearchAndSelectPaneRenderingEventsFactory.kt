/*
 * Returns a new Events message from its no-argument constructor per call.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

object SearchAndSelectPaneRenderingEventsFactory : () -> SearchAndSelectPane.Rendering.Events {
    override fun invoke() = SearchAndSelectPane.Rendering.Events()
}
