/*
 * Describes ButtonThreeTapAction to pbandk with an empty field list, so a value encodes to zero
 * bytes and serves only as the type of Actions field 3.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.MessageDescriptor

public object ButtonThreeTapActionDescriptor :
        Function0<MessageDescriptor<ButtonListPane.Actions.ButtonThreeTapAction>> {
    override operator fun invoke():
            MessageDescriptor<ButtonListPane.Actions.ButtonThreeTapAction> = MessageDescriptor(
        messageClass = ButtonListPane.Actions.ButtonThreeTapAction::class,
        messageCompanion = ButtonListPane.Actions.ButtonThreeTapAction.Companion,
        fields = listOf(),
    )
}
