/*
 * Describes ButtonOneTapAction to pbandk with an empty field list, so a value encodes to zero
 * bytes and serves only as the type of Actions field 1.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.MessageDescriptor

public object ButtonOneTapActionDescriptor :
        Function0<MessageDescriptor<ButtonListPane.Actions.ButtonOneTapAction>> {
    override operator fun invoke():
            MessageDescriptor<ButtonListPane.Actions.ButtonOneTapAction> = MessageDescriptor(
        messageClass = ButtonListPane.Actions.ButtonOneTapAction::class,
        messageCompanion = ButtonListPane.Actions.ButtonOneTapAction.Companion,
        fields = listOf(),
    )
}
