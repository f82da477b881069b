/*
 * Exercises BaseAppActivity's shared dialogs through a minimal DemoActivity subclass running in
 * TestApp. It covers three cases: the loading dialog, the error dialog built from a request
 * failure, and the notice shown when NameMapRegistry marks the screen as disabled. Frames are
 * paused before each test so the self-reposting frame monitor does not keep the looper busy. The
 * main looper is idled explicitly where a posted step must run.
 */
package com.binance.dev.base.activity

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import com.binance.base.net.RequestFailedException
import com.binance.dev.base.NameMapRegistry
import com.binance.dev.base.TestApp
import com.binance.dev.base.dialog.LoadingDialog
import com.components.basic.dialogs.BncCommonDialog
import com.binance.uikit.R as UiR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class BaseAppActivityTest {

    /**
     * Has no toolbar and a layout id of 0, sets the theme before creation, and exposes the
     * protected showErrorDialog as fail.
     */
    class DemoActivity : BaseAppActivity() {
        override fun initBeforeCreate() = setTheme(com.binance.app.R.style.AppTheme)
        override fun hasToolbar() = false
        override fun initView(savedInstanceState: Bundle?) {}
        override fun initListeners(savedInstanceState: Bundle?) {}
        override fun getPageName() = "demo"
        override fun getLayoutId() = 0
        fun fail(t: Throwable) = showErrorDialog(t)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The frame monitor started on resume re-posts itself every frame: frames only on demand. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @Test
    fun loadingDialogShowsAndHides() {
        val activity = Robolectric.buildActivity(DemoActivity::class.java).setup().get()
        // Setup alone has already made one onRetry call on the TestApp.
        assertEquals(1, (activity.application as TestApp).retries)

        activity.showProgressDialog(true)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LoadingDialog && dialog.isShowing)

        // hideProgressDialog(false) dismisses the same dialog instance that
        // showProgressDialog(true) showed.
        activity.hideProgressDialog(false)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun requestErrorIsShownInACommonDialog() {
        val activity = Robolectric.buildActivity(DemoActivity::class.java).setup().get()

        activity.fail(RequestFailedException("x").apply { setTip("Too many requests") })
        // The error dialog is a fragment added by transaction, so pending transactions are run
        // before the lookup by tag.
        activity.supportFragmentManager.executePendingTransactions()

        // The tag is errorDialog- followed by the tip, here errorDialog-Too many requests.
        val dialog = activity.supportFragmentManager.findFragmentByTag("errorDialog-Too many requests") as BncCommonDialog
        assertEquals("Too many requests", dialog.requireView().findViewById<TextView>(UiR.id.tvAlert).text.toString())
    }

    @Test
    fun disabledScreenShowsTheNoticeAndClosesOnOk() {
        // The registry is loaded before the activity is built, so the disabled entry is in place
        // for its whole lifecycle.
        NameMapRegistry.loadFromJson("""[{"disabledActivity":"DemoActivity","description":"Under maintenance"}]""")
        val activity = Robolectric.buildActivity(DemoActivity::class.java).setup().get()
        // Idling runs the posted step that shows the notice dialog.
        idle()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<BncCommonDialog>().single()
        val view = dialog.requireView()
        assertEquals("Under maintenance", view.findViewById<TextView>(UiR.id.tvAlertContent).text.toString())
        view.findViewById<TextView>(UiR.id.leftButton).performClick()
        assertTrue(activity.isFinishing)
        // The registry is static, so it is reloaded with an entry that names no activity used
        // here; otherwise DemoActivity would stay disabled for later tests.
        NameMapRegistry.loadFromJson("""[{"disabledActivity":"-","description":"-"}]""")
    }
}
