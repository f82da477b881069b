/*
 * Hosts the Link web flow as an Android activity. createView builds the root component by hand
 * from the parent component held by the dependency, and returns a view controller over it.
 * onCreate hides the action bar and applies an optional status bar color taken from the intent.
 * onNewIntent either finishes with an error result or stores the new intent. Each resume first
 * checks the network and finishes with an exit result if it is unavailable. Pause and resume are
 * otherwise reported to LinkWebViewState on a background coroutine.
 */
package com.pelleza.internal.link

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.pelleza.internal.BaseLinkActivity
import com.pelleza.internal.ComponentHolder
import com.pelleza.internal.LinkComponentHolder
import com.pelleza.internal.LinkRootComponent
import com.pelleza.internal.LinkRootViewController
import com.pelleza.internal.LinkRootViewModule
import com.pelleza.internal.LinkRootViewPresenter
import com.pelleza.internal.LinkWebViewComponent
import com.pelleza.internal.LinkWebViewParentComponent
import com.pelleza.internal.LinkWebViewState
import com.pelleza.internal.ViewController
import com.pelleza.internal.isNetworkAvailable
import com.pelleza.internal.link.root.LinkRootView
import com.pelleza.link.Plaid
import com.pelleza.link.exception.LinkNoNetworkException
import com.pelleza.link.internal.BasePlaid
import com.pelleza.link.result.LinkError
import com.pelleza.link.result.LinkExit
import com.pelleza.link_sdk_web.R
import dagger.internal.Preconditions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LinkWebViewActivity :
    BaseLinkActivity(),
    LinkComponentHolder.LinkWebViewHost {

    enum class LifecycleState {
        RESUMED, PAUSED
    }

    /**
     * Read lazily, so the extra is only looked up on first use in onCreate. A missing or empty
     * value leaves the window's status bar color unchanged.
     */
    private val statusBarColor: String? by lazy { intent.getStringExtra("extra_status_bar_color") }

    override fun createView(parentViewGroup: ViewGroup): ViewController {
        // The dependency must be a LinkComponentHolder whose parentComponent is also a
        // LinkWebViewComponent. A null component fails at the !!, and a wrong type throws
        // ClassCastException.
        val parentComponent =
            (dependency as LinkComponentHolder?)?.parentComponent as LinkComponentHolder.ParentComponent?
        val linkWebViewComponent = parentComponent!! as LinkWebViewComponent
        val presenter = LinkRootViewPresenter()
        // attachToRoot is false, so the parent only supplies layout parameters and the returned
        // view is not yet attached.
        val view = LayoutInflater.from(linkWebViewComponent.context())
            .inflate(R.layout.link_root_view, parentViewGroup, false) as LinkRootView
        // Same checks as the generated Dagger builder of the root component
        val rootViewModule = Preconditions.checkNotNull(LinkRootViewModule(presenter, view))
        val webViewParentComponent: LinkWebViewParentComponent = Preconditions.checkNotNull(linkWebViewComponent)
        Preconditions.checkBuilderRequirement(rootViewModule, LinkRootViewModule::class.java)
        Preconditions.checkBuilderRequirement(webViewParentComponent, LinkWebViewParentComponent::class.java)
        // The controller receives the same presenter and view that went into the module, so the
        // component and the controller share them.
        val component = LinkRootComponent(rootViewModule, webViewParentComponent)
        return LinkRootViewController(component, presenter, view)
    }

    override fun createDependency(): ComponentHolder {
        return LinkComponentHolder()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.hide()

        // A value that Color.parseColor rejects, such as "#12", is rethrown as a RuntimeException
        // and ends onCreate.
        statusBarColor?.takeIf { it.isNotEmpty() }?.let {
            val parsedStatusBarColor = try {
                Color.parseColor(it)
            } catch (e: Exception) {
                throw RuntimeException("Expecting $it to have the format #RRGGBB")
            }
            // This flag must be set for window.statusBarColor to be drawn.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = parsedStatusBarColor
        }
    }

    /**
     * A null intent skips straight to super.onNewIntent.
     */
    override fun onNewIntent(intent: Intent?) {
        intent?.let {
            // Handling Error state here
            if (it.getBooleanExtra("redirect_error", false)) {
                // If the exception extra is present but null, error stays null. If the extra is
                // missing, a generic IllegalStateException is used instead.
                val error: Exception? = if (it.hasExtra("redirect_error_exception")) {
                    it.getSerializableExtra("redirect_error_exception") as Exception?
                } else {
                    IllegalStateException("Unknown redirect state")
                }
                // This path returns before setIntent and before super.onNewIntent, so the activity
                // finishes with result code 6148 and an exit carrying the error.
                BasePlaid.INSTANCE.setLinkResultAndFinish(
                    this,
                    6148,
                    LinkExit(LinkError.fromException(error))
                )
                return
            } else {
                // Stored so that later calls to getIntent return this newest intent rather than
                // the launching one.
                setIntent(it)
            }
        }
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        setActivityState(LifecycleState.PAUSED)
    }

    override fun onResume() {
        super.onResume()

        // The check runs on every resume, including the first. With no network, the activity
        // finishes with the same code 6148 as the redirect error path and skips the RESUMED
        // report.
        if (!isNetworkAvailable()) {
            BasePlaid.INSTANCE.setLinkResultAndFinish(
                this,
                6148,
                LinkExit(LinkError.fromException(LinkNoNetworkException))
            )
            return
        }
        setActivityState(LifecycleState.RESUMED)
    }

    private fun setActivityState(state: LifecycleState) {
        // The coroutine runs in lifecycleScope on the IO dispatcher, so the state callback stays
        // off the main thread and is cancelled if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            LinkWebViewState.onActivityStateChanged(this@LinkWebViewActivity, state)
        }
    }

    override fun providePlaid() {
        Plaid.providePlaidComponent(application)
    }

    override fun getActivityName() = "Link Activity"

    companion object
}
