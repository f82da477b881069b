/*
 * Exercises the generated protobuf message classes of the link workflow API through pbandk. An
 * event request with oneof data must round-trip and report its encoded size. A response must keep
 * a field it does not declare and write it back byte for byte. A start response must round-trip
 * and merge with plus. The shared searchPane fixture nests oneof renderings and a header map, so
 * the merge can be checked down to single map entries.
 */
package com.pelleza.internal.core.protos.link.api

import com.pelleza.internal.core.protos.analytical.LinkAnalyticsEvents
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.LocalizedString
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneRendering
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SDKEvent
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SearchAndSelectPane
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import pbandk.decodeFromByteArray
import pbandk.encodeToByteArray

class LinkWorkflowMessagesTest {
    /**
     * This is pane-1 with a translated title and headers a and b; the merge test updates only b
     * and expects a to stay.
     */
    private val searchPane = PaneRendering(
        "pane-1",
        PaneRendering.Rendering.SearchAndSelect(
            SearchAndSelectPane.Rendering(
                title = LocalizedString(LocalizedString.KeyOrTranslation.Translation("Select your bank")),
                searchApi = SearchAndSelectPane.Rendering.SearchAPI(urlPath = "search", extraHeaders = mapOf("a" to "1", "b" to "2")),
            )
        )
    )

    @Test
    fun eventRequestSurvivesEncodeAndDecode() {
        val request = LinkWorkflowEventRequest(
            legacyAnalytics = listOf(LinkWorkflowEventRequest.LegacyAnalytics(
                LinkWorkflowEventRequest.LegacyAnalytics.Data.LinkEvents(LinkAnalyticsEvents("s-1", listOf("OPEN", "EXIT"))))),
            workflowSessionId = "s-1",
            events = listOf(
                LinkWorkflowEventRequest.Event("s-1", LinkWorkflowEventRequest.Event.Data.Back(LinkWorkflowEventRequest.Back("p2", "p1"))),
                LinkWorkflowEventRequest.Event(data = LinkWorkflowEventRequest.Event.Data.ClientOpenDelay(LinkWorkflowEventRequest.ClientOpenDelay(""))),
            ),
        )
        val bytes = request.encodeToByteArray()

        assertEquals(request, LinkWorkflowEventRequest.decodeFromByteArray(bytes))
        // protoSize is checked against the actual number of encoded bytes.
        assertEquals(bytes.size, request.protoSize)
    }

    @Test
    fun unknownFieldsAreKeptAndWrittenBack() {
        // field 1 "r1", then field 9 (varint 150) that LinkWorkflowEventResponse does not know
        val bytes = byteArrayOf(0x0a, 2, 'r'.code.toByte(), '1'.code.toByte(), 0x48, 0x96.toByte(), 0x01)
        val response = LinkWorkflowEventResponse.decodeFromByteArray(bytes)

        assertEquals("r1", response.requestId)
        // Re-encoding reproduces the input exactly, so the undeclared field survives both decode
        // and encode.
        assertArrayEquals(bytes, response.encodeToByteArray())
    }

    @Test
    fun startResponseDecodesThroughDescriptorAndMergesFieldWise() {
        val start = LinkWorkflowStartResponse("s-1", searchPane, listOf(PaneRendering("pane-2")), events = LinkWorkflowStartResponse.Events(listOf(SDKEvent("OPEN"))))
        assertEquals(start, LinkWorkflowStartResponse.decodeFromByteArray(start.encodeToByteArray()))

        val update = LinkWorkflowStartResponse(
            requestId = "r-2",
            nextPane = PaneRendering(rendering = PaneRendering.Rendering.SearchAndSelect(SearchAndSelectPane.Rendering(
                searchApi = SearchAndSelectPane.Rendering.SearchAPI(postBody = "{}", extraHeaders = mapOf("b" to "3"))))),
            additionalPanes = listOf(PaneRendering("pane-3")),
        )
        // Follows protobuf merge rules: scalars set in the update win, unset ones keep the old
        // value, repeated fields append, and nested messages of the same oneof case merge field by
        // field.
        val merged = start + update

        assertEquals("s-1", merged.workflowSessionId)
        assertEquals("r-2", merged.requestId)
        // The repeated panes are appended rather than replaced, giving pane-2 then pane-3.
        assertEquals(listOf("pane-2", "pane-3"), merged.additionalPanes.map { it.paneNodeId })
        val search = merged.nextPane!!.searchAndSelect!!
        assertEquals("pane-1", merged.nextPane!!.paneNodeId)
        assertEquals("Select your bank", search.title!!.translation)
        // urlPath comes from the start, postBody from the update, and the header maps merge key by
        // key, so b becomes 3 and a stays 1.
        assertEquals(SearchAndSelectPane.Rendering.SearchAPI("search", "{}", extraHeaders = mapOf("a" to "1", "b" to "3")), search.searchApi)
    }
}
