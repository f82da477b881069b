/*
 * Describes ButtonListPane.Rendering.Events to pbandk as an on_appear list of SDKEvent plus one
 * singular SDKEvent field for each of five button taps. None of the fields is a oneof member, so
 * any mix of them can be set together. RenderingDescriptor uses this message as the type of its
 * events field, number 14.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.OnAppearEventsGetter
import com.pelleza.internal.OnAppearEventsRef
import com.pelleza.internal.OnButtonFiveTapEventsGetter
import com.pelleza.internal.OnButtonFiveTapEventsRef
import com.pelleza.internal.OnButtonFourTapEventsGetter
import com.pelleza.internal.OnButtonFourTapEventsRef
import com.pelleza.internal.OnButtonOneTapEventsGetter
import com.pelleza.internal.OnButtonOneTapEventsRef
import com.pelleza.internal.OnButtonThreeTapEventsGetter
import com.pelleza.internal.OnButtonThreeTapEventsRef
import com.pelleza.internal.OnButtonTwoTapEventsGetter
import com.pelleza.internal.OnButtonTwoTapEventsRef
import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * Field numbers run 1, 2, 3, 5, 6, 7. No field here uses 4, so from button three on, a tap's
 * number is one more than its button position. Each call to invoke builds a new descriptor.
 */
public object EventsDescriptor : Function0<MessageDescriptor<ButtonListPane.Rendering.Events>> {
    /**
     * Only on_appear is Repeated, so it holds zero or more events and each one is written as its
     * own entry; two appear events give two entries, each tagged (1 << 3) | 2 = 10. The tap fields
     * each hold a single SDKEvent, written with tags 18, 26, 42, 50 and 58 for numbers 2, 3, 5, 6
     * and 7.
     */
    override operator fun invoke(): MessageDescriptor<ButtonListPane.Rendering.Events> =
            MessageDescriptor(messageClass = ButtonListPane.Rendering.Events::class,
            messageCompanion = ButtonListPane.Rendering.Events.Companion,
            fields = listOf(
        FieldDescriptor(
            messageDescriptor = OnAppearEventsRef(ButtonListPane.Rendering.Events.Companion),
            name = "on_appear",
            number = 1,
            type = FieldDescriptor.Type.Repeated<SDKEvent>(FieldDescriptor.Type.Message(SDKEvent.Companion)),
            jsonName = "onAppear",
            value = OnAppearEventsGetter
        ),
        FieldDescriptor(
            messageDescriptor = OnButtonOneTapEventsRef(ButtonListPane.Rendering.Events.Companion),
            name = "on_button_one_tap",
            number = 2,
            type = FieldDescriptor.Type.Message(SDKEvent.Companion),
            jsonName = "onButtonOneTap",
            value = OnButtonOneTapEventsGetter
        ),
        FieldDescriptor(
            messageDescriptor = OnButtonTwoTapEventsRef(ButtonListPane.Rendering.Events.Companion),
            name = "on_button_two_tap",
            number = 3,
            type = FieldDescriptor.Type.Message(SDKEvent.Companion),
            jsonName = "onButtonTwoTap",
            value = OnButtonTwoTapEventsGetter
        ),
        FieldDescriptor(
            messageDescriptor = OnButtonThreeTapEventsRef(ButtonListPane.Rendering.Events.Companion),
            name = "on_button_three_tap",
            number = 5,
            type = FieldDescriptor.Type.Message(SDKEvent.Companion),
            jsonName = "onButtonThreeTap",
            value = OnButtonThreeTapEventsGetter
        ),
        FieldDescriptor(
            messageDescriptor = OnButtonFourTapEventsRef(ButtonListPane.Rendering.Events.Companion),
            name = "on_button_four_tap",
            number = 6,
            type = FieldDescriptor.Type.Message(SDKEvent.Companion),
            jsonName = "onButtonFourTap",
            value = OnButtonFourTapEventsGetter
        ),
        FieldDescriptor(
            messageDescriptor = OnButtonFiveTapEventsRef(ButtonListPane.Rendering.Events.Companion),
            name = "on_button_five_tap",
            number = 7,
            type = FieldDescriptor.Type.Message(SDKEvent.Companion),
            jsonName = "onButtonFiveTap",
            value = OnButtonFiveTapEventsGetter
        )
    ))
}
