/*
 * Describes Response with one string field, response_id at number 1, read via
 * `Response::responseId`, outside any oneof, with responseId as its JSON name.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Actions.ButtonTapAction.Response

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

internal object ResponseDescriptor : Function0<MessageDescriptor<Response>> {
    override operator fun invoke(): MessageDescriptor<Response> = MessageDescriptor<Response>(Response::class, Response.Companion, listOf<FieldDescriptor<Response, *>>(FieldDescriptor<Response, String>(Response.Companion::descriptor, "response_id", 1, FieldDescriptor.Type.Primitive.String(), Response::responseId, false, "responseId")))
}
