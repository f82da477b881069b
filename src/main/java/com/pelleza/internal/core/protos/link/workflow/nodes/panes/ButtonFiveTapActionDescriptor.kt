/*
 * Describes ButtonFiveTapAction to pbandk with an empty field list, so a value encodes to zero
 * bytes and serves only as the type of Actions field 5.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.MessageDescriptor

public object ButtonFiveTapActionDescriptor :
        Function0<MessageDescriptor<ButtonListPane.Actions.ButtonFiveTapAction>> {
    override operator fun invoke():
            MessageDescriptor<ButtonListPane.Actions.ButtonFiveTapAction> = MessageDescriptor(
        messageClass = ButtonListPane.Actions.ButtonFiveTapAction::class,
        messageCompanion = ButtonListPane.Actions.ButtonFiveTapAction.Companion,
        fields = listOf(),
    )
}
