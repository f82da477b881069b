package com.pelleza.internal.core.protos.link.workflow.nodes.panes

/**
 * Returns a new ButtonOneTapAction on every call, for use as the value of Actions field 1.
 */
public object ButtonOneTapActionFactory :
        Function0<ButtonListPane.Actions.ButtonOneTapAction> {
    override operator fun invoke(): ButtonListPane.Actions.ButtonOneTapAction =
            ButtonListPane.Actions.ButtonOneTapAction()
}
