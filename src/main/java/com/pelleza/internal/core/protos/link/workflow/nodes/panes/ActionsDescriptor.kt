/*
 * Describes the ButtonListPane.Actions message to pbandk as six message-typed fields numbered 1 to
 * 6: one for each of five button taps, plus exit. Every field is flagged as a oneof member, so an
 * Actions value carries at most one of them, and setting one clears whichever was set before. Each
 * field's type is an empty action message described by the matching tap or exit descriptor in this
 * package. Its Ref object ties the field back to Actions.Companion, and its Getter object is the
 * accessor passed as value.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.ButtonFiveTapActionsGetter
import com.pelleza.internal.ButtonFiveTapActionsRef
import com.pelleza.internal.ButtonFourTapActionsGetter
import com.pelleza.internal.ButtonFourTapActionsRef
import com.pelleza.internal.ButtonOneTapActionsGetter
import com.pelleza.internal.ButtonOneTapActionsRef
import com.pelleza.internal.ButtonThreeTapActionsGetter
import com.pelleza.internal.ButtonThreeTapActionsRef
import com.pelleza.internal.ButtonTwoTapActionsGetter
import com.pelleza.internal.ButtonTwoTapActionsRef
import com.pelleza.internal.ExitActionsGetter
import com.pelleza.internal.ExitActionsRef
import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * Function0 lets callers get the descriptor by invoking the object. Each call to invoke builds a
 * new MessageDescriptor and field list rather than returning a cached one.
 */
public object ActionsDescriptor : Function0<MessageDescriptor<ButtonListPane.Actions>> {
    /**
     * The number is the wire tag and must stay fixed once messages are stored or sent; jsonName is
     * only the camelCase key used for JSON. A message-typed field is length-delimited, so
     * button_three_tap is written with tag (3 << 3) | 2 = 26, and an empty ButtonThreeTapAction
     * adds only a zero length byte.
     */
    override operator fun invoke(): MessageDescriptor<ButtonListPane.Actions> =
            MessageDescriptor(messageClass = ButtonListPane.Actions::class,
            messageCompanion = ButtonListPane.Actions.Companion,
            fields = listOf(
        FieldDescriptor(
            messageDescriptor = ButtonOneTapActionsRef(ButtonListPane.Actions.Companion),
            name = "button_one_tap",
            number = 1,
            type = FieldDescriptor.Type.Message(ButtonListPane.Actions.ButtonOneTapAction.Companion),
            oneofMember = true,
            jsonName = "buttonOneTap",
            value = ButtonOneTapActionsGetter
        ),
        FieldDescriptor(
            messageDescriptor = ButtonTwoTapActionsRef(ButtonListPane.Actions.Companion),
            name = "button_two_tap",
            number = 2,
            type = FieldDescriptor.Type.Message(ButtonListPane.Actions.ButtonTwoTapAction.Companion),
            oneofMember = true,
            jsonName = "buttonTwoTap",
            value = ButtonTwoTapActionsGetter
        ),
        FieldDescriptor(
            messageDescriptor = ButtonThreeTapActionsRef(ButtonListPane.Actions.Companion),
            name = "button_three_tap",
            number = 3,
            type = FieldDescriptor.Type.Message(ButtonListPane.Actions.ButtonThreeTapAction.Companion),
            oneofMember = true,
            jsonName = "buttonThreeTap",
            value = ButtonThreeTapActionsGetter
        ),
        FieldDescriptor(
            messageDescriptor = ButtonFourTapActionsRef(ButtonListPane.Actions.Companion),
            name = "button_four_tap",
            number = 4,
            type = FieldDescriptor.Type.Message(ButtonListPane.Actions.ButtonFourTapAction.Companion),
            oneofMember = true,
            jsonName = "buttonFourTap",
            value = ButtonFourTapActionsGetter
        ),
        FieldDescriptor(
            messageDescriptor = ButtonFiveTapActionsRef(ButtonListPane.Actions.Companion),
            name = "button_five_tap",
            number = 5,
            type = FieldDescriptor.Type.Message(ButtonListPane.Actions.ButtonFiveTapAction.Companion),
            oneofMember = true,
            jsonName = "buttonFiveTap",
            value = ButtonFiveTapActionsGetter
        ),
        FieldDescriptor(
            messageDescriptor = ExitActionsRef(ButtonListPane.Actions.Companion),
            name = "exit",
            number = 6,
            type = FieldDescriptor.Type.Message(ButtonListPane.Actions.ExitAction.Companion),
            oneofMember = true,
            jsonName = "exit",
            value = ExitActionsGetter
        )
    ))
}
