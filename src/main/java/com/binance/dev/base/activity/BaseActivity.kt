package com.binance.dev.base.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.dev.base.R
import com.binance.dev.base.baseext.BaseView
import com.binance.dev.base.dialog.ForbidProgressDialog
import com.binance.dev.base.dialog.LoadingDialog
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.LimitErrorDialog
import com.binance.dev.base.viewmodel.ViewModelAgent
import com.binance.heimerdinger.fps.FpsMonitor
import com.components.basic.searchview.BncSearchView
import com.google.android.material.snackbar.Snackbar
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.CompositeDisposable

/**
 * An abstract base activity with toolbar setup, RxJava disposal, local broadcasts,
 * loading dialogs and status bar handling.
 */
abstract class BaseActivity : AppCompatActivity(), LifecycleOwner, BaseView {

    // ---------- Class-specific Instance Variables ------------

    /** Disposables of this activity; released in onDestroy. */
    override var disposables: CompositeDisposable? = null

    /** The toolbar found in the layout when hasToolbar() returns true. */
    private var toolbar: Toolbar? = null

    /** Progress indicator in the toolbar. */
    private var progressBar: ProgressBar? = null

    /** The toolbar title. */
    private var titleView: TextView? = null

    /** An icon to the right of the title. */
    private var titleRightIcon: ImageView? = null

    /** The container of the toolbar title; hidden while searching. */
    private var titleContainer: View? = null

    /** The icon near the left end; finishes the activity by default. */
    private var navIcon: ImageView? = null

    /** The icon near the right end of the toolbar. */
    private var rightIcon: ImageView? = null

    /** The search view in the toolbar. */
    private var searchView: BncSearchView? = null

    /** When true, back presses are ignored. */
    private var backBlocked = false

    /** The local broadcast receiver registered by [registerLocalReceiver]. */
    private var selfReceiver: BroadcastReceiver? = null

    /** Every receiver created by [registerLocalReceiver]; unregistered in onDestroy. */
    private val localReceivers = mutableListOf<BroadcastReceiver>()

    /** Value returned by [isTransparentStatusBar]. */
    private var transparentStatusBar = false

    /** A definite LoadingDialog instance for [showProgressDialog]. */
    private var loadingDialog: LoadingDialog? = null

    /** The dialog shown by [showBlockingDialog]. */
    private var blockingDialog: ForbidProgressDialog? = null

    /** A transparent overlay added over the whole window by [addOverlay]. */
    private var overlayView: View? = null

    /** The last title set, restored by [onRetry]. */
    private var titleText = ""

    private val defaultStatusBarColor = R.color.grey_900

    /**
     * This copies the default value. Overriding getStatusBarColor does not change the navigation
     * bar color.
     */
    private val defaultNavigationBarColor = defaultStatusBarColor

    /**
     * This returns a color resource id, not a color value.
     */
    open fun getStatusBarColor(): Int {
        return defaultStatusBarColor
    }

    open fun getNavigationBarColor(): Int {
        return defaultNavigationBarColor
    }

    /**
     * Any failure from ImmersionBar is swallowed and the system bars are left as they are.
     */
    private fun setupImmersionBar() {
        try {
            // Only the opaque branch sets fitsSystemWindows. In the transparent branch, content is
            // not padded below the status bar.
            if (isTransparentStatusBar()) {
                ImmersionBar.with(this).transparentStatusBar()
                    .navigationBarColor(getNavigationBarColor())
                    .init()
            } else {
                ImmersionBar.with(this).fitsSystemWindows(true)
                    .statusBarColor(getStatusBarColor())
                    .navigationBarColor(getNavigationBarColor())
                    .autoDarkModeEnable(true)
                    .statusBarDarkFont(true)
                    .init()
            }
        } catch (ignored: Throwable) {

        }
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        // This is thrown when hasToolbar() returns true but the layout has no view with id
        // toolbar.
        if (toolbar == null) {
            throw RuntimeException("Layout must include a toolbar and " +
                "it`s id must be toolbar when hasToolbar() returns true")
        }
        toolbar?.let {
            setSupportActionBar(it)
        }
        // The title is drawn by titleView, so the action bar's own title is turned off.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        progressBar = findViewById(R.id.toolbar_progress)
        titleView = findViewById(R.id.toolbar_title)
        titleRightIcon = findViewById(R.id.toolbar_title_right_icon)
        titleContainer = findViewById(R.id.toolbar_title_container)
        navIcon = findViewById(R.id.toolbar_nav_icon)
        findViewById<TextView>(R.id.toolbar_right_text_view)
        searchView = findViewById(R.id.toolbar_search_view)
        rightIcon = findViewById(R.id.toolbar_right_icon)
        navIcon?.visibility = View.VISIBLE
        navIcon?.setImageResource(R.drawable.ic_chevron_left)
        navIcon?.setOnClickListener {
            finish()
        }
        // On expand, the listener saves the current visibility of the title container and nav icon
        // and then hides them. On collapse it restores the saved values, so a nav icon hidden by
        // hideNavIcon stays hidden after a search.
        searchView?.setStateListener(object : BncSearchView.StateListener {

            // If collapse is reported before any expand, the views are restored to VISIBLE.
            private var titleContainerVisibility = View.VISIBLE

            private var navIconVisibility = View.VISIBLE

            override fun onExpanded() {
                titleContainer?.let {
                    titleContainerVisibility = it.visibility
                    it.visibility = View.GONE
                }
                navIcon?.let {
                    navIconVisibility = it.visibility
                    it.visibility = View.GONE
                }
            }

            override fun onCollapsed() {
                titleContainer?.let { it.visibility = titleContainerVisibility }
                navIcon?.let { it.visibility = navIconVisibility }
            }
        })
    }

    /**
     * The drawable is cleared first so the solid color is not hidden behind a gradient.
     */
    protected fun resetToolbarBackground() {
        // remove gradient background if any
        toolbar?.background = null
        // reset the background color
        toolbar?.setBackgroundColor(AppInfo.instance.getColor(R.color.centralColorPrimary))

    }

    override fun showProgressDialog(cancelable: Boolean) {
        // The dialog is built once. Later calls reuse it with the cancelable value from the first
        // call, until a failure replaces it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this, cancelable)
        }
        try {
            if (!isFinishing && loadingDialog?.isShowing == false) {
                loadingDialog?.show()
            }
        } catch (ignored: Throwable) {
            // If show throws, a fresh dialog replaces the old one for the next call. Nothing is
            // shown this time.
            loadingDialog = LoadingDialog(this, cancelable)
        }
    }

    protected fun setRightIconVisible(enable: Boolean) {
        rightIcon?.visibility = if (enable) View.VISIBLE else View.GONE
    }

    /** Sets whether to show searchView. */
    protected fun setSearchVisible(enable: Boolean) {
        searchView?.visibility = if (enable) View.VISIBLE else View.GONE
    }

    protected fun setTitleRightIconVisible(enable: Boolean) {
        titleRightIcon?.visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * Decide if the activity should be transparent on status bar.
     */
    protected open fun isTransparentStatusBar(): Boolean {
        return transparentStatusBar
    }

    fun isBackBlocked(): Boolean {
        return backBlocked
    }

    open fun isSlideFromRight(): Boolean {
        return true
    }

    /**
     * The exit animation is applied right after finish, so it pairs with the enter animation
     * chosen in onCreate.
     */
    override fun finish() {
        super.finish()
        if (isSlideFromRight()) {
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_right)
        } else {
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom)
        }
    }

    protected fun setRightIcon(resId: Int) {
        rightIcon?.setImageResource(resId)
    }

    protected fun setRightIconClickListener(listener: View.OnClickListener) {
        rightIcon?.setOnClickListener(listener)
    }

    protected fun setTitleRightIcon(resId: Int) {
        setTitleRightIconVisible(true)
        titleRightIcon?.setImageResource(resId)
    }

    /**
     * @param text The CharSequence of title shown in the toolbar.
     */
    fun setToolbarTitle(text: CharSequence) {
        titleView?.visibility = View.VISIBLE
        titleView?.text = text
        titleText = text.toString()
    }

    override fun onRefresh() {
        finish()
    }

    /**
     * This restores the title saved by setToolbarTitle, replacing the loading text set by
     * onResumeUi. If setToolbarTitle was never called, the title becomes empty.
     */
    override fun onRetry() {
        progressBar?.visibility = View.GONE
        titleView?.text = titleText
    }

    /**
     * Shows the blocking dialog and ignores back presses until it is dismissed.
     */
    protected fun showBlockingDialog() {
        // The flag is set before showing. The dialog's dismiss listener clears it, and so does a
        // failed show, so back presses are ignored only while the dialog is up.
        backBlocked = true
        if (blockingDialog == null) {
            blockingDialog = ForbidProgressDialog(
                this,
                DialogInterface.OnDismissListener { setBackBlocked(false) })
        }
        try {
            if (!isFinishing && blockingDialog?.isShowing == false) {
                blockingDialog?.show()
            }
        } catch (ignored: Throwable) {
            backBlocked = false
            blockingDialog = ForbidProgressDialog(
                this,
                DialogInterface.OnDismissListener { setBackBlocked(false) })
        }
    }

    /** Dismisses the dialog shown by [showBlockingDialog]. */
    protected fun dismissBlockingDialog() {
        if (blockingDialog == null) {
            return
        }
        try {
            if (blockingDialog?.isShowing == true && !isFinishing) {
                blockingDialog?.dismiss()
            }
        } catch (ignored: Throwable) {
            blockingDialog = ForbidProgressDialog(
                this,
                DialogInterface.OnDismissListener { setBackBlocked(false) })
        }
    }

    /**
     * Order matters here. initBeforeCreate and initPresenter run before super.onCreate. The layout
     * is set before initData, the toolbar and initView, because those look views up by id.
     * disposables exists before initData, so initData can add to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initBeforeCreate()
        initPresenter()
        super.onCreate(savedInstanceState)
        // Sets layout resource id/contentView.
        if (getLayoutId() != 0) {
            requestedOrientation = if (isLandscape()) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            setContentView(getLayoutId())
        }
        // RxJava disposables setup
        disposables = CompositeDisposable()
        initData()
        // initialize toolbar if user has toolbar.
        if (hasToolbar()) {
            initToolbar()
        }
        if (isSlideFromRight()) {
            overridePendingTransition(R.anim.slide_in_from_right, android.R.anim.fade_out)
        } else {
            overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out)
        }

        setupImmersionBar()

        initView(savedInstanceState)
        initListeners(savedInstanceState)
    }

    protected open fun initPresenter() {
        // default empty method, override me
    }

    protected open fun initData() {
        // default empty method, override me
    }

    /**
     * Overrides must call super.
     */
    @CallSuper
    protected open fun onLocalReceive(context: Context?, intent: Intent?) {
        // called for local broadcasts registered through registerLocalReceiver
    }

    /**
     * Blank actions are skipped. onDestroy unregisters the receivers from every call.
     * Registration errors are logged, not thrown.
     */
    protected open fun registerLocalReceiver(vararg actions: String) {
        try {
            selfReceiver = SelfBroadCast()
            localReceivers.add(selfReceiver as SelfBroadCast)
            LocalBroadcastManager.getInstance(this).registerReceiver(
                selfReceiver as SelfBroadCast,
                IntentFilter().also {
                    for (action in actions) {
                        if (action.isNotBlank()) {
                            it.addAction(action)
                        }
                    }
                })
        } catch (e: Exception) {
            AppLogger.instance.logDefault(e.toString())
        }
    }

    inner class SelfBroadCast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onLocalReceive(context, intent)
        }
    }

    /**
     * The receiver is unregistered before super.onDestroy, while the activity is still a valid
     * context.
     */
    override fun onDestroy() {
        localReceivers.forEach {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
        disposables?.dispose()
        super.onDestroy()
    }

    protected open fun isLandscape(): Boolean {
        return false
    }

    /**
     * Whether the layout contains a toolbar with the id toolbar.
     */
    abstract fun hasToolbar(): Boolean

    override fun onResume() {
        // Frame monitoring starts under getPageName() before super.onResume.
        FpsMonitor.start(getPageName())
        super.onResume()
    }

    /**
     * Shows the loading text and the progress bar in the toolbar.
     */
    override fun onResumeUi() {
        // Only the visible text changes. titleText keeps the real title for onRetry.
        titleView?.text = resources.getString(R.string.central_loading)
        progressBar?.visibility = View.VISIBLE
    }

    protected open fun initBeforeCreate() {
    }

    /** get view you want. */
    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initListeners(savedInstanceState: Bundle?)

    /**
     * The name of this page, reported when the activity resumes.
     */
    abstract fun getPageName(): String

    /** Returns a layout ID so this abstract class knows which xml to inflate into activity. */
    abstract fun getLayoutId(): Int

    /**
     * The message goes through showMessageDialog, so it appears in a LimitErrorDialog, not a system toast,
     * and the same filtering applies.
     */
    override fun showToast(message: String?) {
        showMessageDialog(null, message)
    }

    /**
     * A missing string resource is silently ignored. Other exceptions, such as a bad format
     * argument, still propagate.
     */
    override fun onResult(stringResId: Int, formatArg: Any) {
        try {
            showToast(getString(stringResId, formatArg))
        } catch (ignored: Resources.NotFoundException) {
        }
    }

    /**
     * The intent is re-sent as a local broadcast. Receivers registered through
     * registerLocalReceiver get it via onLocalReceive.
     */
    override fun sendLocalBroadcast(broadCast: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadCast)
    }

    override fun showMessageDialog(title: String?, message: String?) {
        // Blank messages and the bare "error" message are not shown.
        if (message.isNullOrBlank() || message == "error") {
            return
        }
        LimitErrorDialog.instance.showTaggedMessage(title, message, supportFragmentManager)
    }

    /** Shows a short message at the bottom of the screen. */
    open fun showSnackbar(root: View?, message: String?) {
        // Nothing is shown for a null root or a blank message.
        if (root == null || message.isNullOrBlank()) {
            return
        }
        Snackbar.make(root, message, Snackbar.LENGTH_SHORT).also {
            with(it) {
                view.background = ColorDrawable(
                    AppInfo.instance.getColor(R.color.centralToastBackground)
                )
                view.findViewById<TextView>(R.id.snackbar_text)?.setTextColor(
                    AppInfo.instance.getColor(R.color.grey_0)
                )
                if (view is CoordinatorLayout) {
                    // The layout params are rebuilt from the current ones so that width and
                    // gravity can be set. Either way the bar spans the full width and sits at the
                    // bottom.
                    view.layoutParams = (CoordinatorLayout.LayoutParams(view.layoutParams).also {
                        it.width = FrameLayout.LayoutParams.MATCH_PARENT
                        it.gravity = Gravity.BOTTOM
                    })
                } else {
                    view.layoutParams = (FrameLayout.LayoutParams(view.layoutParams).also {
                        it.width = FrameLayout.LayoutParams.MATCH_PARENT
                        it.gravity = Gravity.BOTTOM
                    })
                }
            }
        }.show()
    }

    override fun hideProgressDialog(force: Boolean) {
        if (loadingDialog == null) {
            return
        }
        try {
            if (loadingDialog?.isShowing == true && !isFinishing) {
                loadingDialog?.dismiss()
            }
        } catch (ignored: Throwable) {
            // The replacement uses LoadingDialog(this) with no cancelable argument.
            loadingDialog = LoadingDialog(this)
        }
    }

    fun setBackBlocked(blocked: Boolean) {
        backBlocked = blocked
    }

    protected fun setNavIcon(resId: Int) {
        navIcon?.setImageResource(resId)
    }

    protected fun hideNavIcon() {
        navIcon?.visibility = View.GONE
    }

    protected fun setNavIconClickListener(listener: View.OnClickListener) {
        navIcon?.setOnClickListener(listener)
    }

    protected fun setToolbarBackgroundColor(color: Int) {
        toolbar?.setBackgroundColor(color)
    }

    /**
     * While backBlocked is true, back presses are dropped entirely.
     */
    override fun onBackPressed() {
        if (isBackBlocked()) {
            return
        }
        super.onBackPressed()
    }

    protected fun setSearchQueryListener(listener: BncSearchView.QueryListener) {
        searchView?.setQueryListener(listener)
    }

    open fun sendBroadcastAction(action: String) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(action))
    }

    protected fun showStatusBar() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
    }

    protected fun hideStatusBar() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
    }

    protected fun hideTitle() {
        titleView?.visibility = View.GONE
    }

    fun hideToolbar() {
        toolbar?.visibility = View.GONE
    }

    protected fun getIntentData(): Uri? {
        return intent.data
    }

    /**
     * This returns an empty string when the intent has no data URI or the parameter is absent.
     */
    protected fun getQueryParam(paramName: String): String {
        return getIntentData()?.getQueryParameter(paramName) ?: ""
    }

    /**
     * Each call inflates a new overlay. overlayView tracks only the newest one.
     */
    fun addOverlay() {
        val root = window.decorView as ViewGroup
        overlayView = View.inflate(this, R.layout.view_transparent, null)
        root.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun removeOverlay() {
        val root = window.decorView as ViewGroup
        // removeOverlay removes only the tracked view, and only while it is attached, so repeated
        // calls do nothing.
        if (overlayView != null && root.indexOfChild(overlayView) != -1) {
            root.removeView(overlayView)
        }
    }

    protected fun withViewModelAgent(action: (viewModelAgent: ViewModelAgent) -> Unit) {
        action(ViewModelAgent.forActivity(this))
    }
}
