/*
 * Describes ButtonFourTapAction to pbandk with an empty field list, so a value encodes to zero
 * bytes and serves only as the type of Actions field 4.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.MessageDescriptor

public object ButtonFourTapActionDescriptor :
        Function0<MessageDescriptor<ButtonListPane.Actions.ButtonFourTapAction>> {
    override operator fun invoke():
            MessageDescriptor<ButtonListPane.Actions.ButtonFourTapAction> = MessageDescriptor(
        messageClass = ButtonListPane.Actions.ButtonFourTapAction::class,
        messageCompanion = ButtonListPane.Actions.ButtonFourTapAction.Companion,
        fields = listOf(),
    )
}
