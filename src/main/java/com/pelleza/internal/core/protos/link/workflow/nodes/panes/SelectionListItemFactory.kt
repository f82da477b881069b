/*
 * Creates a SelectionListItem with all defaults, backing its defaultInstance.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

internal object SelectionListItemFactory : () -> SelectionListItem {
    override fun invoke(): SelectionListItem = SelectionListItem()
}
