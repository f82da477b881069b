/*
 * Base Fragment implementing BaseView. It stores the context from onAttach and uses it for a
 * lazily built LoadingDialog, for local broadcasts and for message checks. It owns a
 * CompositeDisposable created in onCreate and disposed in onDestroy. onCreate calls
 * onBeforeCreate, then onCreateSetup, then super.onCreate, then creates disposables, then
 * onAfterCreate. Messages go with their title to LimitErrorDialog, Snackbars are restyled to span
 * the bottom edge, and withViewModelAgent runs a block against this fragment's ViewModelAgent.
 */
package com.binance.dev.base.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.dev.base.R
import com.binance.dev.base.baseext.BaseView
import com.binance.dev.base.dialog.LoadingDialog
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.LimitErrorDialog
import com.binance.dev.base.viewmodel.ViewModelAgent
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment : Fragment(), BaseView {

    protected open fun onCreateSetup() {}
    protected open fun onAfterCreate() {}
    protected open fun onBeforeCreate() {}

    private var loadingDialog: LoadingDialog? = null

    override var disposables: CompositeDisposable? = null

    protected val appContext: Context?
        get() {
            return mContext
        }

    private var mContext: Context? = null

    override fun showProgressDialog(cancelable: Boolean) {
        if (loadingDialog == null) {
            // Built once from mContext. Before onAttach, the elvis return leaves both the field
            // and the screen untouched.
            loadingDialog = LoadingDialog(mContext ?: return, cancelable)
        }
        try {
            // Shows only while the fragment is added and not detached. Because there is a single
            // instance and isShowing is checked, repeated calls do not stack dialogs.
            if (isAdded && !isDetached && mContext != null) {
                if (loadingDialog?.isShowing == false) {
                    loadingDialog?.show()
                }
            }
        } catch (e: Throwable) {
            loadingDialog = LoadingDialog(mContext ?: return, cancelable)
        }
    }

    open fun showSnackbar(root: View?, message: String?) {
        if (isAdded) {
            // Nothing is shown for a null root or a blank message, and nothing at all unless the
            // fragment is added.
            if (root == null || message.isNullOrBlank()) return
            val snack = Snackbar.make(root, message, Snackbar.LENGTH_SHORT)
            snack.view.background = ColorDrawable(AppInfo.getColor(R.color.centralToastBackground))
            snack.view.findViewById<TextView>(R.id.snackbar_text)?.setTextColor(AppInfo.getColor(R.color.grey_0))
            // Both branches replace the layout params with a copy whose width is MATCH_PARENT and
            // gravity is BOTTOM. The test is made on the Snackbar view itself and only picks which
            // params class to build.
            if (snack.view is CoordinatorLayout) {
                val params = CoordinatorLayout.LayoutParams(snack.view.layoutParams)
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.gravity = Gravity.BOTTOM
                snack.view.layoutParams = params
            } else {
                val params = FrameLayout.LayoutParams(snack.view.layoutParams)
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.gravity = Gravity.BOTTOM
                snack.view.layoutParams = params
            }
            snack.show()
        }
    }

    override fun showToast(message: String?) {
        showMessageDialog(null, message)
    }

    override fun hideProgressDialog(force: Boolean) {
        if (loadingDialog == null) {
            return
        }
        try {
            // Dismisses while the dialog is showing, if force is set or the fragment is added
            // and attached.
            if (force || (isAdded && !isDetached && mContext != null)) {
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }
            }
        } catch (e: Throwable) {
            // A failed dismiss leaves a fresh, unshown dialog in the field. Before onAttach, the
            // elvis return skips even that.
            loadingDialog = LoadingDialog(mContext ?: return)
        }
    }

    override fun onRetry() {

    }

    override fun onRefresh() {
    }

    fun withViewModelAgent(action: ViewModelAgent.() -> Unit) {
        // ViewModelProvider scopes the agent to this fragment, so repeated calls reuse one
        // instance until the fragment's store is cleared. Call this on the main thread, as
        // forFragment requires.
        action.invoke(ViewModelAgent.forFragment(this))
    }

    override fun showMessageDialog(title: String?, message: String?) {
        if (isAdded && mContext != null) {

            // Blank messages and the literal "error" are dropped, so showToast with such text
            // shows nothing.
            if (message.isNullOrBlank() || message == "error") {
                return
            }
            LimitErrorDialog.instance.showTaggedMessage(title, message, childFragmentManager)
        }
    }

    override fun onResumeUi() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onBeforeCreate()
        onCreateSetup()
        super.onCreate(savedInstanceState)
        // Created after super.onCreate, so only onAfterCreate and later callbacks see a non-null
        // disposables.
        disposables = CompositeDisposable()
        onAfterCreate()
    }

    override fun onDestroy() {
        disposables?.dispose()
        super.onDestroy()
    }

    override fun onResult(stringResId: Int, formatArg: Any) {
        try {
            // Formatting is skipped when the fragment is not added, because getString needs a
            // host. A missing resource id is swallowed.
            if (isAdded) {
                showToast(getString(stringResId, formatArg))
            }
        } catch (ignore: Resources.NotFoundException) {
        }
    }

    override fun sendLocalBroadcast(broadCast: Intent) {
        mContext?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(broadCast)
        }
    }

    open fun sendBroadcastAction(broadCast: String) {
        // Sends an Intent that carries only the given action string. Does nothing before onAttach.
        mContext?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(broadCast))
        }
    }
}
