package com.pelleza.internal.core.protos.link.workflow.nodes.panes

/**
 * Returns a new ButtonFiveTapAction on every call, for use as the value of Actions field 5.
 */
public object ButtonFiveTapActionFactory :
        Function0<ButtonListPane.Actions.ButtonFiveTapAction> {
    override operator fun invoke(): ButtonListPane.Actions.ButtonFiveTapAction =
            ButtonListPane.Actions.ButtonFiveTapAction()
}
