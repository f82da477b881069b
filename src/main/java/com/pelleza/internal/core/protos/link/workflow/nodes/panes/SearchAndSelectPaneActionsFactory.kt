/*
 * Returns a new Actions message from its no-argument constructor on every call.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

object SearchAndSelectPaneActionsFactory : () -> SearchAndSelectPane.Actions {
    override fun invoke() = SearchAndSelectPane.Actions()
}
