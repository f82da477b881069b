/*
 * Loads the pane rendering for the model id, requires it to be a button-with-webview pane,
 * publishes it through a relay and sends its on-appear events. User choices go back as Actions
 * wrapped in a ButtonWithWebview output, tagged with the pane's node id. Because the pane is
 * assigned inside a coroutine started at construction, onExit and sendAction must run only after
 * loading finishes.
 */
package com.pelleza.internal.screens.buttonwithwebview

import androidx.lifecycle.viewModelScope
import com.jakewharton.rxrelay2.BehaviorRelay
import com.pelleza.internal.PaneHostComponent
import com.pelleza.internal.PaneViewModel
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.ButtonWithWebviewPane.Actions
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.ButtonWithWebviewPane.Actions.Action
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.ButtonWithWebviewPane.Actions.ButtonTapAction
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.ButtonWithWebviewPane.Actions.ExitAction
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.ButtonWithWebviewPane.Actions.SecondaryButtonTapAction
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.ButtonWithWebviewPane.Rendering
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.ButtonWithWebviewPane.Rendering.Events
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneOutput.Output
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.PaneRendering
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SDKEvent
import java.security.InvalidParameterException
import kotlinx.coroutines.launch

/**
 * ViewModel for the button-with-webview pane.
 */
internal class ButtonWithWebviewViewModel(
    modelId: String,
    paneHostComponent: PaneHostComponent
) : PaneViewModel(modelId, paneHostComponent) {

    /**
     * Reading this before the init coroutine assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pane: PaneRendering
    private var events: Events? = null

    /**
     * Each lazy Actions wraps a default-instance action and is built once, on first access.
     */
    private val buttonTapAction: Actions by lazy {
        Actions(Action.ButtonTap(ButtonTapAction.defaultInstance))
    }
    private val secondaryButtonTapAction: Actions by lazy {
        Actions(Action.SecondaryButtonTap(SecondaryButtonTapAction.defaultInstance))
    }
    private val exitAction: Actions by lazy {
        Actions(Action.Exit(ExitAction.defaultInstance))
    }

    /**
     * A BehaviorRelay replays the latest rendering, so a view that subscribes after loading still
     * receives it.
     */
    val renderingRelay: BehaviorRelay<Rendering> = BehaviorRelay.create()

    init {
        // Inject dependencies through the pane host's component graph
        paneHostComponent.paneComponentProvider().viewModelInjector().inject(this)

        // The coroutine runs in viewModelScope and is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            pane = loadPane(modelId)

            val buttonWithWebview = pane.buttonWithWebview
            if (buttonWithWebview != null) {
                // The rendering is published before the events are stored and onAppear is sent.
                renderingRelay.accept(buttonWithWebview)
                events = buttonWithWebview.events
                sendEvents(events?.onAppear)
            } else {
                // This is thrown inside the launched coroutine, not from the constructor.
                throw InvalidParameterException(
                    "Pane rendering must be ButtonWithWebview. was ${pane.rendering}"
                )
            }
        }
    }

    override fun onExit() {
        val output: Output = Output.ButtonWithWebview(exitAction)
        // Exit carries no SDK events, so null is passed.
        sendOutput(pane.paneNodeId, output, null)
    }

    fun sendAction(
        action: Actions,
        sdkEvent: SDKEvent
    ) {
        // The single sdkEvent is sent as a one-element list.
        val output = Output.ButtonWithWebview(action)
        sendOutput(
            pane.paneNodeId,
            output,
            listOf(sdkEvent)
        )
    }
}
