/*
 * Supplies a fresh Actions with every field unset, the value `lazy` uses once to build
 * `Actions.defaultInstance`.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions

internal object ActionsDefaultInstance : Function0<Actions> {
    override operator fun invoke(): Actions = Actions()
}
