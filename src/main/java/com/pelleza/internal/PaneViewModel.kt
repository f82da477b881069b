package com.pelleza.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneOutput
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneRendering
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SDKEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Base of the pane view models: loads the pane's rendering from the workflow session, reports the
 * pane's SDK events and sends what the user did back to the workflow. Subclasses inject
 * [workflowSession] through their pane component before loading.
 */
abstract class PaneViewModel(
    protected val modelId: String,
    protected val paneHostComponent: PaneHostComponent,
) : ViewModel() {

    @Inject
    lateinit var workflowSession: LinkWorkflowSession

    suspend fun loadPane(paneNodeId: String): PaneRendering = workflowSession.pane(paneNodeId)

    fun sendEvents(events: List<SDKEvent>?) {
        workflowSession.reportEvents(events.orEmpty())
    }

    fun sendOutput(paneNodeId: String, output: PaneOutput.Output, sdkEvents: List<SDKEvent>?) {
        sendEvents(sdkEvents)
        viewModelScope.launch {
            workflowSession.next(PaneOutput(paneNodeId, output))
        }
    }

    /** The user left the pane (back / close). */
    abstract fun onExit()
}
