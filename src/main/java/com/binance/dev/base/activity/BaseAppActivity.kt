/*
 * Base activity that wires app-wide behaviour into every screen. It applies the stored language to
 * the base context, routes pending deep links to the main activity, and shows error dialogs and
 * the dialog for onNameReceived. It also listens for local http401 and bc_user_logout broadcasts.
 * onCreate registers GlobalBroadCastReceiver and onDestroy unregisters it, so the receiver is live
 * only between those two calls. Subclasses tune the behaviour by overriding
 * shouldShowLoginMessage, shouldFinishOnLogout, isWhitelisted and trackScreen.
 */
package com.binance.dev.base.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.dev.base.NameCallback
import com.binance.dev.base.R
import com.binance.dev.base.baseext.BaseViewCallback
import com.binance.dev.base.common.AppState
import com.binance.dev.base.icons.isLoginNotRequired
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.storage.getLanguage
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.ExceptionReporter
import com.binance.dev.base.util.LocaleContextWrapper
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.launcher.api.LauncherApi
import com.components.basic.dialogs.BncCommonDialog
import module.core.service.api.ServiceLocator
import storage.prefs.SharedPreferenceManager
import java.util.Locale

/**
 * A layer separating links and functions in different functional layers
 */
abstract class BaseAppActivity : BaseActivity(), NameCallback {
    protected val appState: AppState
        get() = AppState

    protected val commonConfig: AppState
        get() = AppState

    protected fun getAppInfo(): String = AppInfo.getVersionName()

    protected fun showErrorDialog(throwable: Throwable) {
        // The tip is resolved outside the try block; only building and showing the dialog are
        // guarded, and a throw there is logged under the page name instead of reaching the caller.
        val errorTip =
            NetworkErrorHandler.resolveErrorTip(throwable)
        try {
            val commonDialog = BncCommonDialog(
                errorTip,
                leftButtonText = getString(R.string.ok)
            )
            // The tag contains the tip text, so each distinct message is shown under its own tag.
            commonDialog.show(supportFragmentManager, "errorDialog-$errorTip")
        } catch (e: Throwable) {
            AppLogger.logError(getPageName(), e.toString())
        }
    }

    override fun handleThrowable(throwable: Throwable) {
        // Errors reported through the view contract go to NetworkErrorHandler, with this activity
        // as context.
        NetworkErrorHandler.handleError(this, throwable)
    }

    protected var styleConfig: AppStyle = AppStyle()
    override fun onLocalReceive(context: Context?, intent: Intent?) {
        super.onLocalReceive(context, intent)
        // A pending URI flagged by isLoginNotRequired goes straight to the main activity. A null
        // URI, or one that needs login, only continues when the SDK reports a logged-in user;
        // otherwise the SDK is disabled and nothing is started.
        if ("bc_deeplink_jump" == intent?.action) {
            val pendingUri: Uri? = appState.pendingUri
            if (pendingUri == null || !pendingUri.isLoginNotRequired()) {
                if (!LoginStateHelper.isSdkLoggedIn()) {
                    LoginStateHelper.setSdkEnabled(this, false)
                    return
                }
            }
            ServiceLocator.getService(LauncherApi::class.java).startMainActivity(this)
        }
    }

    /**
     * Every screen's resources follow the language saved in preferences, because the base context
     * is wrapped with that locale before the activity uses it.
     */
    override fun attachBaseContext(context: Context?) {
        if (context != null) {
            val language = SharedPreferenceManager.getInstance().getLanguage()
            val locale = Locale(language)
            super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(context, locale))
        } else {
            // A null context has nothing to wrap, so it is passed through unchanged.
            super.attachBaseContext(context)
        }
    }

    open fun shouldFinishOnLogout(): Boolean {
        return false
    }

    /**
     * The application is asked to retry before super.onCreate runs. An application that does not
     * implement BaseViewCallback only gets a reported message, and the activity still starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (application is BaseViewCallback) {
            (application as BaseViewCallback).onRetry()
        } else {
            ExceptionReporter.reportMessage("Application is not implementing BaseApp")
        }
        super.onCreate(savedInstanceState)
        // The receiver is kept in a field so that onDestroy can unregister the same instance that
        // was registered here.
        globalReceiver = GlobalBroadCastReceiver()
        LocalBroadcastManager.getInstance(this).registerReceiver(
            globalReceiver!!, IntentFilter().apply {
                addAction("http401")
                addAction("bc_user_logout")
            }
        )
    }

    override fun onDestroy() {
        // The null check covers a destroy that happens when onCreate never reached the
        // registration.
        if (globalReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                globalReceiver!!
            )
        }
        super.onDestroy()
    }

    private var globalReceiver: GlobalBroadCastReceiver? = null

    override fun onResume() {
        super.onResume()
        // Screens are tracked by their simple class name on every resume, not only the first.
        this.trackScreen(this.javaClass.simpleName)
    }

    /**
     * Declared inner so that it can call finish, showToast and the open hooks of the enclosing
     * activity.
     */
    inner class GlobalBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || intent.action == null) return
            when (intent.action) {
                "http401" -> {
                    // With the default of false, any 401 broadcast simply finishes this screen.
                    if (!shouldShowLoginMessage()) {
                        finish()
                    } else {
                        try {
                            // A missing extra is treated as an empty string, and no toast is shown
                            // for it.
                            val message = intent.getStringExtra("loginOutMsg") ?: ""
                            if (message.isNotEmpty()) {
                                showToast(message)
                            }
                        } catch (e: Exception) {
                            AppLogger.logError(getPageName(), e.toString())
                        }
                        // The logout action is sent even if showing the toast failed, because the
                        // catch block falls through to this line.
                        sendBroadcastAction("bc_user_logout")
                    }
                }
                "bc_user_logout" -> {
                    // The default of false keeps the screen open on logout.
                    if (shouldFinishOnLogout()) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Used on http401: when false the activity finishes, when true the logout message
     * is shown and the logout broadcast is sent.
     */
    open fun shouldShowLoginMessage(): Boolean {
        return false
    }

    /**
     * The dialog cannot be cancelled, so pressing its button is the only way out, and that calls
     * finishIfNotWhitelisted.
     */
    override fun onNameReceived(lastWords: String) {
        AppLogger.logWarning("GrimReaper", "lastWords->$lastWords")
        try {
            val commonDialog =
                BncCommonDialog(
                    getString(R.string.try_again_later),
                    lastWords,
                    getString(R.string.ok),
                    leftClickListener = { finishIfNotWhitelisted() }
                )
            commonDialog.isCancelable = false
            commonDialog.dialog?.setCanceledOnTouchOutside(false)
            // A timestamp tag keeps repeated calls from reusing the same tag.
            commonDialog.show(
                supportFragmentManager,
                "GrimReaper-" + System.currentTimeMillis()
            )
        } catch (e: Throwable) {
            AppLogger.logWarning("GrimReaper", "sayLastWords error->$e")
        }
    }

    open fun isWhitelisted(whoYouAre: String): Boolean {
        return isNameListed(whoYouAre)
    }

    open fun finishIfNotWhitelisted() {
        // The check uses the simple class name, and by default asks isNameListed.
        if (!isWhitelisted(this.javaClass.simpleName)) {
            finish()
        }
    }

    open fun trackScreen(whoYouAre: String) {
        notifyIfMapped(whoYouAre)
    }
}
