/*
 * Describes ButtonTwoTapAction to pbandk with an empty field list, so a value encodes to zero
 * bytes and serves only as the type of Actions field 2.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.MessageDescriptor

public object ButtonTwoTapActionDescriptor :
        Function0<MessageDescriptor<ButtonListPane.Actions.ButtonTwoTapAction>> {
    override operator fun invoke():
            MessageDescriptor<ButtonListPane.Actions.ButtonTwoTapAction> = MessageDescriptor(
        messageClass = ButtonListPane.Actions.ButtonTwoTapAction::class,
        messageCompanion = ButtonListPane.Actions.ButtonTwoTapAction.Companion,
        fields = listOf(),
    )
}
