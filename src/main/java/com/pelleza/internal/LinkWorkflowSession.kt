package com.pelleza.internal

import com.pelleza.internal.core.protos.link.api.LinkWorkflowNextRequest
import com.pelleza.internal.core.protos.link.api.LinkWorkflowNextResponse
import com.pelleza.internal.core.protos.link.api.LinkWorkflowStartResponse
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneOutput
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneRendering
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SDKEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import pbandk.decodeFromByteArray
import pbandk.encodeToByteArray

/**
 * One Link workflow session: the panes the server has sent (by pane node id), the pane outputs
 * sent back through [next], and the SDK events the panes report ([onEvent]).
 */
class LinkWorkflowSession(
    private val workflowApi: WorkflowApi,
    private val onEvent: (SDKEvent) -> Unit,
) {
    private val panes = MutableStateFlow<Map<String, PaneRendering>>(emptyMap())

    var workflowSessionId: String = ""
        private set

    /** Takes the session id, first panes and start events the server answered to the start call. */
    fun onStarted(response: LinkWorkflowStartResponse) {
        workflowSessionId = response.workflowSessionId
        addPanes(listOfNotNull(response.nextPane) + response.additionalPanes)
        reportEvents(response.events?.onAppear.orEmpty())
    }

    /** The pane with node id [paneNodeId], waiting until the server has sent it. */
    suspend fun pane(paneNodeId: String): PaneRendering = panes.map { it[paneNodeId] }.filterNotNull().first()

    fun reportEvents(events: List<SDKEvent>) = events.forEach(onEvent)

    /** Sends [output] to the workflow and keeps the panes of the answer; null when the call failed. */
    suspend fun next(output: PaneOutput): LinkWorkflowNextResponse? {
        val request = LinkWorkflowNextRequest(workflowSessionId, listOf(output))
        val result = workflowApi.post(NEXT_PATH, emptyMap(), request.encodeToByteArray().toRequestBody(PROTOBUF))
        if (result !is ApiResult.Success) {
            Logger.log("Workflow next failed: $result")
            return null
        }
        val response = LinkWorkflowNextResponse.decodeFromByteArray(result.body.bytes())
        addPanes(listOfNotNull(response.nextPane) + response.additionalPanes)
        return response
    }

    private fun addPanes(newPanes: List<PaneRendering>) {
        panes.value = panes.value + newPanes.associateBy { it.paneNodeId }
    }

    companion object {
        const val NEXT_PATH = "link/workflow/next"
        private val PROTOBUF = "application/x-protobuf".toMediaType()
    }
}
