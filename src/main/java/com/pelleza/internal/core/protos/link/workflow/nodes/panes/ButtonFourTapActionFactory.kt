package com.pelleza.internal.core.protos.link.workflow.nodes.panes

/**
 * Returns a new ButtonFourTapAction on every call, for use as the value of Actions field 4.
 */
public object ButtonFourTapActionFactory :
        Function0<ButtonListPane.Actions.ButtonFourTapAction> {
    override operator fun invoke(): ButtonListPane.Actions.ButtonFourTapAction =
            ButtonListPane.Actions.ButtonFourTapAction()
}
