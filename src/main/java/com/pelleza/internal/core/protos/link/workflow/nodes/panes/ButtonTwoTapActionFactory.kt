package com.pelleza.internal.core.protos.link.workflow.nodes.panes

/**
 * Returns a new ButtonTwoTapAction on every call, for use as the value of Actions field 2.
 */
public object ButtonTwoTapActionFactory :
        Function0<ButtonListPane.Actions.ButtonTwoTapAction> {
    override operator fun invoke(): ButtonListPane.Actions.ButtonTwoTapAction =
            ButtonListPane.Actions.ButtonTwoTapAction()
}
