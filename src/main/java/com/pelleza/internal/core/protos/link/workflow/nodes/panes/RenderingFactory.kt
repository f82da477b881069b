package com.pelleza.internal.core.protos.link.workflow.nodes.panes

/**
 * Returns a new Rendering built with its constructor defaults on each call.
 */
public object RenderingFactory : Function0<ButtonListPane.Rendering> {
    override operator fun invoke(): ButtonListPane.Rendering = ButtonListPane.Rendering()
}
