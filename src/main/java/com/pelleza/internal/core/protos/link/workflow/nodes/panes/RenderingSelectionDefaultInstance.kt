/*
 * Returns a Selection with no prompt, no items and behavior `fromValue(0)`, backing
 * `Selection.defaultInstance`.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Rendering.Selection

internal object RenderingSelectionDefaultInstance : Function0<Selection> {
    override operator fun invoke(): Selection = Selection()
}
