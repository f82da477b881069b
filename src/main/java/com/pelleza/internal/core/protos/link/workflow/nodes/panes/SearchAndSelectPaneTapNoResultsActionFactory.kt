/*
 * Returns a new TapNoResultsAction built with its no-argument constructor whenever it is invoked.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

object SearchAndSelectPaneTapNoResultsActionFactory : () -> SearchAndSelectPane.Actions.TapNoResultsAction {
    override fun invoke() = SearchAndSelectPane.Actions.TapNoResultsAction()
}
