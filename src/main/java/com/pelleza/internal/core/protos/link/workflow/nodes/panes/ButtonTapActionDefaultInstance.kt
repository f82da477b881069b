/*
 * Builds a ButtonTapAction with no response set; `ButtonTapAction.defaultInstance` runs it once,
 * on first access, through `lazy`.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions.ButtonTapAction

internal object ButtonTapActionDefaultInstance : Function0<ButtonTapAction> {
    override operator fun invoke(): ButtonTapAction = ButtonTapAction()
}
