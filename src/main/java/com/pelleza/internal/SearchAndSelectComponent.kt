/*
 * Hands the link component's workflow session, API client and JSON instance to a search view
 * model.
 */
package com.pelleza.internal

import com.pelleza.internal.screens.searchandselect.SearchAndSelectViewModel

/** Pane component of the institution search pane. */
internal class SearchAndSelectComponent(private val linkComponent: LinkComponentImpl) {
    /**
     * Call this before the view model uses these fields; it only assigns references.
     */
    fun inject(viewModel: SearchAndSelectViewModel) {
        viewModel.workflowSession = linkComponent.workflowSession
        viewModel.workflowApi = linkComponent.workflowApi
        viewModel.json = linkComponent.json
    }
}
