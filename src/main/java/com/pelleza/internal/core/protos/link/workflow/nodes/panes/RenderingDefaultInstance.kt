/*
 * Returns a Rendering with every field null, backing `Rendering.defaultInstance` through `lazy`.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Rendering

internal object RenderingDefaultInstance : Function0<Rendering> {
    override operator fun invoke(): Rendering = Rendering()
}
