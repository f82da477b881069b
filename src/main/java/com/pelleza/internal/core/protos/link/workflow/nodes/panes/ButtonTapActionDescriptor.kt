/*
 * Describes ButtonTapAction for pbandk as one message field, response, at number 1, typed by
 * `Response.Companion`, read through `ButtonTapAction::response` and outside any oneof because of
 * the false flag.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions.ButtonTapAction
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions.ButtonTapAction.Response

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

internal object ButtonTapActionDescriptor : Function0<MessageDescriptor<ButtonTapAction>> {
    /**
     * `ButtonTapAction.Companion::descriptor` is passed as a property reference and is not read
     * here, so building this descriptor does not read the lazy property that is being built.
     */
    override operator fun invoke(): MessageDescriptor<ButtonTapAction> = MessageDescriptor<ButtonTapAction>(ButtonTapAction::class, ButtonTapAction.Companion, listOf<FieldDescriptor<ButtonTapAction, *>>(FieldDescriptor<ButtonTapAction, Response?>(ButtonTapAction.Companion::descriptor, "response", 1, FieldDescriptor.Type.Message<Response>(Response.Companion), ButtonTapAction::response, false, "response")))
}
