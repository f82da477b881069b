// Stand-in for the bank-link service (not served by any registry): its Link flow, which on a phone runs in the
// SDK's web view against the service, here makes the public token and the linked account on the phone itself.
package com.pelleza.internal

import android.app.Activity
import com.pelleza.internal.link.root.LinkRootView
import com.pelleza.link.Plaid
import com.pelleza.link.configuration.LinkPublicKeyConfiguration
import com.pelleza.link.event.LinkEvent
import com.pelleza.link.event.LinkEventMetadata
import com.pelleza.link.event.LinkEventName
import com.pelleza.link.event.LinkEventViewName
import com.pelleza.link.internal.BasePlaid
import com.pelleza.link.result.LinkAccount
import com.pelleza.link.result.LinkAccountVerificationStatus
import com.pelleza.link.result.LinkExit
import com.pelleza.link.result.LinkSuccess
import com.pelleza.link.result.LinkSuccessMetadata
import java.util.UUID

/** What the Link root view is built from: its presenter and view. */
class LinkRootViewModule(val presenter: LinkRootViewPresenter, val view: LinkRootView)

/** Component of the Link root view, hanging off the web-view parent component. */
class LinkRootComponent(
    private val module: LinkRootViewModule,
    private val parentComponent: LinkWebViewParentComponent,
) {
    fun presenter(): LinkRootViewPresenter = module.presenter
    fun view(): LinkRootView = module.view
    fun context() = parentComponent.context()
}

/** Shows the Link root view in its activity and hands the activity to the presenter. */
class LinkRootViewController(
    val component: LinkRootComponent,
    private val presenter: LinkRootViewPresenter,
    private val rootView: LinkRootView,
) : ViewController(rootView) {
    override fun onAttach(activity: Activity) = presenter.attach(activity, rootView)
}

/**
 * Runs the Link flow on the root view. The user ends it by connecting the account (instantly, or
 * by entering account numbers, which leaves it pending manual verification) or by exiting; the
 * host app gets the matching Link events and then the result through its onActivityResult.
 */
class LinkRootViewPresenter {

    fun attach(activity: Activity, view: LinkRootView) {
        @Suppress("DEPRECATION")
        val configuration = activity.intent.getParcelableExtra<LinkPublicKeyConfiguration>(Plaid.LINK_CONFIGURATION_EXTRA)
        view.showClient(configuration?.clientName)
        view.connectButton.setOnClickListener { connect(activity, configuration, LinkEventViewName.CONNECTED, null) }
        view.manualButton.setOnClickListener {
            connect(activity, configuration, LinkEventViewName.NUMBERS, LinkAccountVerificationStatus.PENDING_MANUAL_VERIFICATION)
        }
        view.exitButton.setOnClickListener { exit(activity) }
    }

    private fun connect(
        activity: Activity,
        configuration: LinkPublicKeyConfiguration?,
        viewName: LinkEventViewName,
        verificationStatus: LinkAccountVerificationStatus?,
    ) {
        publish(LinkEvent(LinkEventName.TRANSITION_VIEW, LinkEventMetadata(viewName)))
        val account = LinkAccount(id = UUID.randomUUID().toString(), verificationStatus = verificationStatus)
        val success = LinkSuccess("public-${environmentOf(configuration)}-${UUID.randomUUID()}", LinkSuccessMetadata(listOf(account)))
        BasePlaid.INSTANCE.setLinkResultAndFinish(activity, Plaid.RESULT_SUCCESS, success)
    }

    private fun exit(activity: Activity) {
        publish(LinkEvent(LinkEventName.EXIT, LinkEventMetadata(null)))
        BasePlaid.INSTANCE.setLinkResultAndFinish(activity, Plaid.RESULT_EXIT, LinkExit())
    }

    private fun publish(event: LinkEvent) {
        BasePlaid.INSTANCE.linkEventListenerInternal?.invoke(event)
    }

    /** "sandbox" for a link-sandbox-... token, else the configured environment, in lower case. */
    private fun environmentOf(configuration: LinkPublicKeyConfiguration?): String {
        val token = configuration?.token.orEmpty()
        if (token.startsWith("link-") && token.count { it == '-' } >= 2) return token.split('-')[1]
        return configuration?.environment?.name?.lowercase() ?: "production"
    }
}
