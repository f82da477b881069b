/*
 * Returns a new SubmitAction from its no-argument constructor on each invocation.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

object SearchAndSelectPaneSubmitActionFactory : () -> SearchAndSelectPane.Actions.SubmitAction {
    override fun invoke() = SearchAndSelectPane.Actions.SubmitAction()
}
