/*
 * Runs the search-and-select view model against a MockWebServer. After a workflow session is
 * started with a search pane, a search posts the templated body to the pane's path and maps each
 * JSON result into items through key paths. A submit then posts a next request carrying the pane
 * output. The server answers in the order responses were queued, and takeRequest returns requests
 * in the order they were sent.
 */
package com.pelleza.internal.screens.searchandselect

import android.os.Looper
import com.pelleza.internal.LinkComponentImpl
import com.pelleza.internal.LinkWorkflowSession
import com.pelleza.internal.PlaidConfig
import com.pelleza.internal.core.protos.link.api.LinkWorkflowNextRequest
import com.pelleza.internal.core.protos.link.api.LinkWorkflowStartResponse
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneRendering
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SearchAndSelectPane
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pbandk.decodeFromByteArray

@RunWith(RobolectricTestRunner::class)
class SearchAndSelectViewModelTest {
    /**
     * Serves as both the API base URL and the crash URL, and is shut down after each test.
     */
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    /**
     * Alternates idling the main looper with 10 ms sleeps for up to 200 rounds, so work posted
     * from other threads gets delivered before done is checked.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun searchMapsResultKeyPathsAndSubmitSendsPaneOutput() {
        // QUERY in postBody is replaced by the typed text. Each result under institutions is
        // mapped by key path, where logo.data walks into a nested object.
        val searchApi = SearchAndSelectPane.Rendering.SearchAPI(
            urlPath = "institutions/search",
            postBody = """{"query":"QUERY","count":2}""",
            postBodyQueryReplacementToken = "QUERY",
            extraHeaders = mapOf("X-Client" to "android"),
            responseResultsJsonKey = "institutions",
            responseResultItemKeyPathMapping = mapOf("id" to "institution_id", "title" to "name", "image" to "logo.data"),
        )
        val component = LinkComponentImpl(RuntimeEnvironment.getApplication(), PlaidConfig(server.url("/").toString(), server.url("/crash/").toString()))
        // onStarted sets the session id session-9, which is checked after the submit.
        component.workflowSession.onStarted(LinkWorkflowStartResponse("session-9", PaneRendering("search-pane",
            PaneRendering.Rendering.SearchAndSelect(SearchAndSelectPane.Rendering(searchApi = searchApi)))))
        // The second result has no institution_id, and the test expects it kept as an item with an
        // empty id.
        server.enqueue(MockResponse().setBody("""{"institutions":[{"institution_id":"ins_1","name":"First Bank","logo":{"data":"AQID"}},{"name":"No Id","logo":{"data":"BA=="}}]}"""))
        // This empty 200 answer is for the submit's next request.
        server.enqueue(MockResponse().setResponseCode(200))
        val viewModel = SearchAndSelectViewModel("search-pane", component)

        viewModel.search(searchApi, "first")
        idleUntil { viewModel.itemsRelay.hasValue() }

        val search = server.takeRequest()
        assertEquals("/institutions/search", search.path)
        assertEquals("android", search.getHeader("X-Client"))
        // Only the token is replaced, so count stays 2.
        assertEquals("""{"query":"first","count":2}""", search.body.readUtf8())
        val items = viewModel.itemsRelay.value!!
        assertEquals(listOf("ins_1", ""), items.map { it.id })
        assertEquals("First Bank", items[0].title!!.translation)
        assertArrayEquals(byteArrayOf(1, 2, 3), items[0].image!!.asset!!.bytes!!.array)

        viewModel.submitAction(SearchAndSelectPane.Actions.Action.Submit(SearchAndSelectPane.Actions.SubmitAction("ins_1")), null)
        val next = server.takeRequest()
        assertEquals("/" + LinkWorkflowSession.NEXT_PATH, next.path)
        // The next request body is a protobuf LinkWorkflowNextRequest, decoded here to read its
        // single pane output.
        val output = LinkWorkflowNextRequest.decodeFromByteArray(next.body.readByteArray()).paneOutputs.single()
        assertEquals("session-9", component.workflowSession.workflowSessionId)
        assertEquals("search-pane", output.paneNodeId)
        assertEquals("ins_1", output.searchAndSelect!!.submit!!.selectedId)
    }
}
