/*
 * Returns an Events with an empty onAppear list and both tap events null, for
 * `Events.defaultInstance`.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Rendering.Events

internal object RenderingEventsDefaultInstance : Function0<Events> {
    override operator fun invoke(): Events = Events()
}
