/*
 * Returns an empty GridSelectionPane, the lazy source of `GridSelectionPane.defaultInstance`.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

internal object GridSelectionPaneDefaultInstance : Function0<GridSelectionPane> {
    override operator fun invoke(): GridSelectionPane = GridSelectionPane()
}
