package com.pelleza.internal.core.protos.link.workflow.nodes.panes

/**
 * Returns a new ExitAction on every call, for use as Actions field 6.
 */
public object ExitActionFactory : Function0<ButtonListPane.Actions.ExitAction> {
    override operator fun invoke(): ButtonListPane.Actions.ExitAction =
            ButtonListPane.Actions.ExitAction()
}
