/*
 * Describes `Rendering.Events` for pbandk: on_appear as repeated SDKEvent messages at number 1,
 * and on_button_tap and on_secondary_button_tap as single SDKEvent messages at 2 and 3.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Rendering.Events

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

internal object RenderingEventsDescriptor : Function0<MessageDescriptor<Events>> {
    /**
     * Each entry gives the proto name, number, type, getter, false for no oneof, and the
     * camel-case JSON name. The numbers must agree with the `when` branches in the Events decoder.
     */
    override operator fun invoke(): MessageDescriptor<Events> = MessageDescriptor<Events>(Events::class, Events.Companion, listOf<FieldDescriptor<Events, *>>(FieldDescriptor<Events, List<SDKEvent>>(Events.Companion::descriptor, "on_appear", 1, FieldDescriptor.Type.Repeated<SDKEvent>(FieldDescriptor.Type.Message<SDKEvent>(SDKEvent.Companion)), Events::onAppear, false, "onAppear"), FieldDescriptor<Events, SDKEvent?>(Events.Companion::descriptor, "on_button_tap", 2, FieldDescriptor.Type.Message<SDKEvent>(SDKEvent.Companion), Events::onButtonTap, false, "onButtonTap"), FieldDescriptor<Events, SDKEvent?>(Events.Companion::descriptor, "on_secondary_button_tap", 3, FieldDescriptor.Type.Message<SDKEvent>(SDKEvent.Companion), Events::onSecondaryButtonTap, false, "onSecondaryButtonTap")))
}
