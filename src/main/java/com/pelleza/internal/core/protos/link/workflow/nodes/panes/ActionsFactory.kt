/*
 * Returns a new default ButtonListPane.Actions, with no action chosen, on every call.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

public object ActionsFactory : Function0<ButtonListPane.Actions> {
    override operator fun invoke(): ButtonListPane.Actions = ButtonListPane.Actions()
}
