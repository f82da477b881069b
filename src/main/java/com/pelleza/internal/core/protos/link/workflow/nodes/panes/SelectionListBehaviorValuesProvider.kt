/*
 * Lists the four known SelectionListBehavior constants, which the enum's lazy values list holds
 * and which fromValue and fromName search in this order.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

internal object SelectionListBehaviorValuesProvider : () -> List<SelectionListBehavior> {
    override fun invoke(): List<SelectionListBehavior> = listOf(
        SelectionListBehavior.UNKNOWN,
        SelectionListBehavior.SINGLE_SELECT,
        SelectionListBehavior.SINGLE_SELECT_IMMEDIATE,
        SelectionListBehavior.MULTI_SELECT
    )
}
