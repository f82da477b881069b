package com.pelleza.internal.core.protos.link.workflow.nodes.panes

/**
 * Returns a new, default ButtonListPane instance on each invoke call.
 */
public object ButtonListPaneFactory : Function0<ButtonListPane> {
    override operator fun invoke(): ButtonListPane = ButtonListPane()
}
