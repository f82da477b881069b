/*
 * Describes SearchAndSelectPane to pbandk with an empty field list, so descriptor-driven code
 * finds no fields of its own on it.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import pbandk.MessageDescriptor

internal object SearchAndSelectPaneDescriptorProvider : () -> MessageDescriptor<SearchAndSelectPane> {
    override fun invoke(): MessageDescriptor<SearchAndSelectPane> = MessageDescriptor(
        messageClass = SearchAndSelectPane::class,
        messageCompanion = SearchAndSelectPane.Companion,
        fields = emptyList()
    )
}
