/*
 * Builds a SearchAndSelectPane using only its constructor defaults.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

internal object SearchAndSelectPaneFactory : () -> SearchAndSelectPane {
    override fun invoke(): SearchAndSelectPane = SearchAndSelectPane()
}
