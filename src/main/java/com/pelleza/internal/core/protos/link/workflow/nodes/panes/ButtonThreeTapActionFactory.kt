package com.pelleza.internal.core.protos.link.workflow.nodes.panes

/**
 * Returns a new ButtonThreeTapAction on every call, for use as the value of Actions field 3.
 */
public object ButtonThreeTapActionFactory :
        Function0<ButtonListPane.Actions.ButtonThreeTapAction> {
    override operator fun invoke(): ButtonListPane.Actions.ButtonThreeTapAction =
            ButtonListPane.Actions.ButtonThreeTapAction()
}
