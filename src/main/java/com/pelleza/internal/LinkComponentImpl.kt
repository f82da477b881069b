package com.pelleza.internal

import android.app.Application
import android.content.Context
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SDKEvent
import com.pelleza.link.event.LinkEvent
import com.pelleza.link.event.LinkEventMetadata
import com.pelleza.link.event.LinkEventName
import com.pelleza.link.event.LinkEventViewName
import com.pelleza.link.internal.BasePlaid
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * The SDK's application-wide component: context, HTTP clients, JSON, the workflow session, and the
 * pane components built on them. Events the panes report go to the host app's Link event listener.
 */
class LinkComponentImpl(
    private val application: Application,
    val config: PlaidConfig = PlaidConfig.DEFAULT,
) : LinkWebViewComponent, PaneHostComponent, PaneComponents.PaneComponentProvider {

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    }

    val workflowApi: WorkflowApi by lazy { WorkflowApi(okHttpClient, config.workflowBaseUrl.toHttpUrl()) }

    private val jsonInstance: Json by lazy { Json { ignoreUnknownKeys = true } }

    val json: dagger.Lazy<Json> = dagger.Lazy { jsonInstance }

    val workflowSession: LinkWorkflowSession by lazy { LinkWorkflowSession(workflowApi, ::publishEvent) }

    internal val crashApiFactory: CrashApiFactory by lazy { CrashApiFactory(PlaidRetrofitFactory(okHttpClient), application) }

    override fun context(): Context = application

    override fun paneComponentProvider(): PaneComponents.PaneComponentProvider = this

    override fun paneComponentBuilder(): PaneComponentBuilderImpl = PaneComponentBuilderImpl(this)

    override fun viewModelInjector(): ViewModelInjector = ViewModelInjector { it.workflowSession = workflowSession }

    /** Builds the component of a pane that needs more than the base injection. */
    class PaneComponentBuilderImpl(private val linkComponent: LinkComponentImpl) {
        internal fun build(): SearchAndSelectComponent = SearchAndSelectComponent(linkComponent)
    }

    private fun publishEvent(event: SDKEvent) {
        val listener = if (BasePlaid.isCreated.get()) BasePlaid.INSTANCE.linkEventListenerInternal else null
        val name = LinkEventName.values().firstOrNull { it.name == event.eventName } ?: return
        val viewName = LinkEventViewName.values().firstOrNull { it.name == event.viewName }
        listener?.invoke(LinkEvent(name, LinkEventMetadata(viewName)))
    }
}
