/*
 * Drives a search-and-select pane: on creation it injects its dependencies, loads the pane
 * rendering for the model id in a coroutine, publishes that rendering and sends its appear events.
 * Each search posts a body built from a template to a configured path, turns the JSON response
 * into list items through a key-path mapping and publishes them. Choices and exit go back as pane
 * outputs tagged with the loaded pane's node id. Because loading is asynchronous, `pane` and
 * `events` exist only once the init coroutine has finished.
 */
package com.pelleza.internal.screens.searchandselect

import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.jakewharton.rxrelay2.BehaviorRelay
import com.pelleza.internal.ApiResult
import com.pelleza.internal.Logger
import com.pelleza.internal.PaneHostComponent
import com.pelleza.internal.PaneViewModel
import com.pelleza.internal.WorkflowApi
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.ListItem
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.LocalizedString
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneOutput
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneRendering
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.RenderedAsset
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.RenderedAssetAppearance
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SDKEvent
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SearchAndSelectPane
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SearchAndSelectPane.Rendering
import java.security.InvalidParameterException
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.RequestBody.Companion.toRequestBody
import pbandk.ByteArr

internal class SearchAndSelectViewModel(
    modelId: String,
    paneHostComponent: PaneHostComponent
) : PaneViewModel(modelId, paneHostComponent) {

    /**
     * Assigned only inside the init coroutine, so reading it earlier, as `submitAction` does,
     * throws `UninitializedPropertyAccessException`.
     */
    lateinit var pane: PaneRendering

    /**
     * Stays null until the rendering loads, so a search started earlier sends no search event.
     */
    private var events: Rendering.Events? = null

    /**
     * A `BehaviorRelay` replays its latest value, so subscribers that attach after loading still
     * receive the rendering.
     */
    val renderingRelay: BehaviorRelay<Rendering> = BehaviorRelay.create()

    /**
     * Receives one list per finished search, and an empty list when the request fails.
     */
    val itemsRelay: BehaviorRelay<List<ListItem>> = BehaviorRelay.create()

    @Inject
    lateinit var workflowApi: WorkflowApi

    @Inject
    lateinit var json: dagger.Lazy<Json>

    init {
        // Fills `workflowApi` and `json` before the coroutine below starts or any search can use
        // them.
        paneHostComponent.paneComponentBuilder().build().inject(this)

        viewModelScope.launch {
            pane = loadPane(modelId)
            // The exception is thrown inside the `viewModelScope` coroutine, after `pane` has
            // already been assigned.
            val searchAndSelect = pane.searchAndSelect ?: throw InvalidParameterException(
                "Pane rendering must be Search And Select. was ${pane.rendering}"
            )

            renderingRelay.accept(searchAndSelect)
            events = searchAndSelect.events
            // Sent only after the rendering is published and `events` is set.
            sendEvents(events?.onAppear)
        }
    }

    fun search(searchApi: Rendering.SearchAPI, query: String) {
        sendEvents(listOfNotNull(events?.onSearch))
        viewModelScope.launch {
            // `replace` swaps every occurrence of the token; for example, the template
            // `{"q":"#Q#"}` with token `#Q#` and query `bank` becomes `{"q":"bank"}`.
            val body = searchApi.postBody.replace(searchApi.postBodyQueryReplacementToken, query)
            val results = workflowApi.post(
                searchApi.urlPath,
                searchApi.extraHeaders,
                body.toRequestBody()
            )

            if (results is ApiResult.Success) {
                parseResults(
                    results.body.string(),
                    searchApi.responseResultsJsonKey,
                    searchApi.responseResultItemKeyPathMapping
                )
            } else {
                // Any result other than `Success` still emits, as an empty list, which clears the
                // shown items.
                listOf()
            }.let {
                itemsRelay.accept(it)
            }
        }
    }

    /**
     * Parsing fails with an exception when the body is not valid JSON or its top level is not an
     * object.
     */
    internal fun parseResults(
        responseBody: String,
        responseResultsJsonKey: String,
        responseResultItemKeyPathMapping: Map<String, String>
    ): List<ListItem> {
        with(
            json.get().parseToJsonElement(responseBody).jsonObject
        ) {
            if (containsKey(responseResultsJsonKey)) {
                // Each array element is turned into a map from output names such as `id` or
                // `title` to strings, and the list item is built from that map.
                return get(responseResultsJsonKey)?.jsonArray?.map {
                    mapKeyPaths(responseResultItemKeyPathMapping, it).run {
                        // A field the mapping does not supply becomes an empty string, while
                        // `image` stays null unless a Base64 string is present to decode into
                        // bytes.
                        ListItem(
                            id = get("id") as? String ?: "",
                            image = (get("image") as? String)?.let {
                                RenderedAssetAppearance(
                                    RenderedAsset(
                                        content = RenderedAsset.Content.Bytes(
                                            ByteArr(
                                                Base64.decode(
                                                    it,
                                                    Base64.DEFAULT
                                                )
                                            )
                                        )
                                    )
                                )
                            },
                            imageMissingColor = (get("image_missing_color") as? String) ?: "",
                            title = LocalizedString(LocalizedString.KeyOrTranslation.Translation((get("title") as? String) ?: "")),
                            subtitle = LocalizedString(LocalizedString.KeyOrTranslation.Translation((get("subtitle") as? String) ?: ""))
                        )
                    }
                } ?: listOf()
            } else {
                // After logging, control falls through to the empty list below.
                Logger.log("Response did not contain $responseResultsJsonKey. $this")
            }
        }
        return listOf()
    }

    /**
     * This method is designed to read values from json trees into maps providing support for
     * nesting using '.' as a delimiter.
     */
    private fun mapKeyPaths(
        responseResultItemKeyPathMapping: Map<String, String>,
        institutionModel: JsonElement
    ) = responseResultItemKeyPathMapping.mapValues { keyPathMapping ->
        if (keyPathMapping.value.contains('.')) {
            // Walks the path one segment at a time. A segment missing from an object is skipped
            // and the walk stays on the current element; a walk that ends on an object yields no
            // value. Reaching a primitive early returns its content. For example, "logo.url" over
            // {"logo":{"url":"x"}} yields "x".
            keyPathMapping.value.split('.').let {
                var currentElement: JsonElement = institutionModel
                it.forEach { key ->
                    when {
                        // `containsKey` has just been checked, so the `!!` lookup cannot see a
                        // missing key.
                        currentElement is JsonObject && currentElement.jsonObject.containsKey(key) ->
                            currentElement = currentElement.jsonObject[key]!!
                        currentElement is JsonPrimitive -> return@mapValues currentElement.jsonPrimitive.content
                    }
                }
                (currentElement as? JsonPrimitive)?.content
            }
        } else {
            (institutionModel as? JsonObject)
                ?.jsonObject
                ?.get(keyPathMapping.value)
                ?.jsonPrimitive
                ?.content
        }
    }

    /**
     * Shared action values built from the default message instances, so callers do not create new
     * ones each time.
     */
    object DefaultActions {
        val tapNoResultsAction = SearchAndSelectPane.Actions.Action.TapNoResults(SearchAndSelectPane.Actions.TapNoResultsAction.defaultInstance)
        val exitAction = SearchAndSelectPane.Actions.Action.Exit(SearchAndSelectPane.Actions.ExitAction.defaultInstance)
    }

    /**
     * Exit carries no SDK event.
     */
    override fun onExit() = submitAction(DefaultActions.exitAction, null)

    /**
     * Wraps the action in a search-and-select output for the loaded pane's node id; a null
     * `sdkEvent` becomes an empty event list.
     */
    fun submitAction(action: SearchAndSelectPane.Actions.Action<*>, sdkEvent: SDKEvent?) =
        sendOutput(
            paneNodeId = pane.paneNodeId,
            output =
            PaneOutput.Output.SearchAndSelect(SearchAndSelectPane.Actions(action)),
            sdkEvents = listOfNotNull(sdkEvent)
        )
}
