// Stand-in for the bank-link SDK's public API (not served by any registry); members its callers use only.
package com.pelleza.link

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.pelleza.internal.LinkComponentImpl
import com.pelleza.internal.link.LinkWebViewActivity
import com.pelleza.link.configuration.LinkPublicKeyConfiguration
import com.pelleza.link.configuration.LinkTokenConfiguration
import com.pelleza.link.event.LinkEvent
import com.pelleza.link.internal.BasePlaid

/**
 * Entry point of the bank-link SDK. [create] sets the SDK up for a configuration; the returned
 * handler's open(activity) starts the SDK's Link activity for a result, which comes back to the
 * caller's onActivityResult (read it with a LinkResultHandler).
 */
object Plaid : BasePlaid() {
    const val LINK_REQUEST_CODE = 3364
    const val RESULT_SUCCESS = 6147
    const val RESULT_EXIT = 6148
    const val LINK_CONFIGURATION_EXTRA = "link_configuration"
    const val LINK_RESULT_EXTRA = "link_result"

    private var component: LinkComponentImpl? = null

    override var linkEventListenerInternal: ((LinkEvent) -> Unit)? = null
        private set

    fun create(application: Application, linkConfiguration: LinkTokenConfiguration): LinkHandler =
        create(application, linkConfiguration.toPublicKeyConfiguration())

    fun create(application: Application, linkConfiguration: LinkPublicKeyConfiguration): LinkHandler {
        providePlaidComponent(application)
        return LinkHandler(linkConfiguration)
    }

    /** Listener for the events of every Link session from now on. */
    fun setLinkEventListener(listener: (LinkEvent) -> Unit) {
        linkEventListenerInternal = listener
    }

    @Synchronized
    override fun providePlaidComponent(application: Application): Any {
        INSTANCE = this
        isCreated.set(true)
        return component ?: LinkComponentImpl(application).also { component = it }
    }

    override fun openLinkInternal(activity: Activity, linkConfiguration: LinkPublicKeyConfiguration): Boolean =
        start { activity.startActivityForResult(linkIntent(activity, linkConfiguration), LINK_REQUEST_CODE) }

    override fun openLinkInternal(fragment: Fragment, linkConfiguration: LinkPublicKeyConfiguration): Boolean =
        start { fragment.startActivityForResult(linkIntent(fragment.requireContext(), linkConfiguration), LINK_REQUEST_CODE) }

    override fun setLinkResultAndFinish(activity: Activity, resultCode: Int, data: Parcelable?) {
        activity.setResult(resultCode, Intent().putExtra(LINK_RESULT_EXTRA, data))
        activity.finish()
    }

    private fun linkIntent(context: android.content.Context, linkConfiguration: LinkPublicKeyConfiguration) =
        Intent(context, LinkWebViewActivity::class.java).putExtra(LINK_CONFIGURATION_EXTRA, linkConfiguration)

    private fun start(launch: () -> Unit): Boolean = try {
        launch()
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/** Opens Link for one configuration. */
class LinkHandler internal constructor(private val linkConfiguration: LinkPublicKeyConfiguration) {
    /** Starts Link from [activity]; false when it could not be started. */
    fun open(activity: Activity): Boolean = Plaid.openLinkInternal(activity, linkConfiguration)

    fun open(fragment: Fragment): Boolean = Plaid.openLinkInternal(fragment, linkConfiguration)
}
