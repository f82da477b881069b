package com.pelleza.internal.core.protos.link.workflow.nodes.panes

/**
 * Returns a new Events built with its constructor defaults on every call.
 */
public object EventsFactory : Function0<ButtonListPane.Rendering.Events> {
    override operator fun invoke(): ButtonListPane.Rendering.Events =
            ButtonListPane.Rendering.Events()
}
