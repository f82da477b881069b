/*
 * Produces an ExitAction with an empty unknown-field map, the value behind
 * `ExitAction.defaultInstance`, computed lazily once.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions.ExitAction

internal object ExitActionDefaultInstance : Function0<ExitAction> {
    override operator fun invoke(): ExitAction = ExitAction()
}
