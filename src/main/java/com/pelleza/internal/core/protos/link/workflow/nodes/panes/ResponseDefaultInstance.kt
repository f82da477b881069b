/*
 * Returns a Response whose responseId is the empty-string default, backing
 * `Response.defaultInstance` lazily.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions.ButtonTapAction.Response

internal object ResponseDefaultInstance : Function0<Response> {
    override operator fun invoke(): Response = Response()
}
