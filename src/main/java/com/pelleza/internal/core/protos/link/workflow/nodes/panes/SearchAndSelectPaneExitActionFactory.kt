/*
 * Returns a new, field-free ExitAction message on every invocation.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

object SearchAndSelectPaneExitActionFactory : () -> SearchAndSelectPane.Actions.ExitAction {
    override fun invoke() = SearchAndSelectPane.Actions.ExitAction()
}
