/*
 * Describes ButtonListPane.Rendering to pbandk as ten singular message fields: an institution,
 * three localized strings (message, message_detail and disclaimer), five ButtonContent buttons and
 * the nested Events. None is a oneof member, so any combination may be present at once. The events
 * field points to the Events message laid out by EventsDescriptor. The five button fields line up
 * by name with the five tap events there and with the five tap actions in ActionsDescriptor.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.ButtonFiveRenderingGetter
import com.pelleza.internal.ButtonFiveRenderingRef
import com.pelleza.internal.ButtonFourRenderingGetter
import com.pelleza.internal.ButtonFourRenderingRef
import com.pelleza.internal.ButtonOneRenderingGetter
import com.pelleza.internal.ButtonOneRenderingRef
import com.pelleza.internal.ButtonThreeRenderingGetter
import com.pelleza.internal.ButtonThreeRenderingRef
import com.pelleza.internal.ButtonTwoRenderingGetter
import com.pelleza.internal.ButtonTwoRenderingRef
import com.pelleza.internal.DisclaimerRenderingGetter
import com.pelleza.internal.DisclaimerRenderingRef
import com.pelleza.internal.EventsRenderingGetter
import com.pelleza.internal.EventsRenderingRef
import com.pelleza.internal.InstitutionRenderingGetter
import com.pelleza.internal.InstitutionRenderingRef
import com.pelleza.internal.MessageDetailRenderingGetter
import com.pelleza.internal.MessageDetailRenderingRef
import com.pelleza.internal.MessageRenderingGetter
import com.pelleza.internal.MessageRenderingRef
import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * Function0 lets callers get the descriptor by invoking the object. The numbers used are 2 and 6
 * through 14; 1, 3, 4 and 5 belong to no field here. Renumbering a field changes its wire tag, so
 * messages already encoded with the old number would no longer decode into that field.
 */
public object RenderingDescriptor : Function0<MessageDescriptor<ButtonListPane.Rendering>> {
    /**
     * Every field here is length-delimited, so its tag is (number << 3) | 2: institution is 18,
     * message 50, button_one 66, disclaimer 106 and events 114. All numbers are below 16, which
     * keeps each tag to a single byte; a new field numbered 16 or higher would need a two-byte
     * tag. Each call builds a fresh descriptor and field list.
     */
    override operator fun invoke(): MessageDescriptor<ButtonListPane.Rendering> =
            MessageDescriptor(messageClass = ButtonListPane.Rendering::class,
            messageCompanion = ButtonListPane.Rendering.Companion,
            fields = listOf(
        FieldDescriptor(
            messageDescriptor = InstitutionRenderingRef(ButtonListPane.Rendering.Companion),
            name = "institution",
            number = 2,
            type = FieldDescriptor.Type.Message(RenderedInstitution.Companion),
            jsonName = "institution",
            value = InstitutionRenderingGetter
        ),
        FieldDescriptor(
            messageDescriptor = MessageRenderingRef(ButtonListPane.Rendering.Companion),
            name = "message",
            number = 6,
            type = FieldDescriptor.Type.Message(LocalizedString.Companion),
            jsonName = "message",
            value = MessageRenderingGetter
        ),
        FieldDescriptor(
            messageDescriptor = MessageDetailRenderingRef(ButtonListPane.Rendering.Companion),
            name = "message_detail",
            number = 7,
            type = FieldDescriptor.Type.Message(LocalizedString.Companion),
            jsonName = "messageDetail",
            value = MessageDetailRenderingGetter
        ),
        FieldDescriptor(
            messageDescriptor = ButtonOneRenderingRef(ButtonListPane.Rendering.Companion),
            name = "button_one",
            number = 8,
            type = FieldDescriptor.Type.Message(ButtonContent.Companion),
            jsonName = "buttonOne",
            value = ButtonOneRenderingGetter
        ),
        FieldDescriptor(
            messageDescriptor = ButtonTwoRenderingRef(ButtonListPane.Rendering.Companion),
            name = "button_two",
            number = 9,
            type = FieldDescriptor.Type.Message(ButtonContent.Companion),
            jsonName = "buttonTwo",
            value = ButtonTwoRenderingGetter
        ),
        FieldDescriptor(
            messageDescriptor = ButtonThreeRenderingRef(ButtonListPane.Rendering.Companion),
            name = "button_three",
            number = 10,
            type = FieldDescriptor.Type.Message(ButtonContent.Companion),
            jsonName = "buttonThree",
            value = ButtonThreeRenderingGetter
        ),
        FieldDescriptor(
            messageDescriptor = ButtonFourRenderingRef(ButtonListPane.Rendering.Companion),
            name = "button_four",
            number = 11,
            type = FieldDescriptor.Type.Message(ButtonContent.Companion),
            jsonName = "buttonFour",
            value = ButtonFourRenderingGetter
        ),
        FieldDescriptor(
            messageDescriptor = ButtonFiveRenderingRef(ButtonListPane.Rendering.Companion),
            name = "button_five",
            number = 12,
            type = FieldDescriptor.Type.Message(ButtonContent.Companion),
            jsonName = "buttonFive",
            value = ButtonFiveRenderingGetter
        ),
        FieldDescriptor(
            messageDescriptor = DisclaimerRenderingRef(ButtonListPane.Rendering.Companion),
            name = "disclaimer",
            number = 13,
            type = FieldDescriptor.Type.Message(LocalizedString.Companion),
            jsonName = "disclaimer",
            value = DisclaimerRenderingGetter
        ),
        FieldDescriptor(
            messageDescriptor = EventsRenderingRef(ButtonListPane.Rendering.Companion),
            name = "events",
            number = 14,
            type = FieldDescriptor.Type.Message(ButtonListPane.Rendering.Events.Companion),
            jsonName = "events",
            value = EventsRenderingGetter
        )
    ))
}
