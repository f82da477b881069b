/*
 * Describes ExitAction to pbandk with an empty field list, so a value encodes to zero bytes and
 * serves only as the type of Actions field 6.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.MessageDescriptor

public object ExitActionDescriptor : Function0<MessageDescriptor<ButtonListPane.Actions.ExitAction>>
        {
    override operator fun invoke(): MessageDescriptor<ButtonListPane.Actions.ExitAction> =
            MessageDescriptor(
        messageClass = ButtonListPane.Actions.ExitAction::class,
        messageCompanion = ButtonListPane.Actions.ExitAction.Companion,
        fields = listOf(),
    )
}
