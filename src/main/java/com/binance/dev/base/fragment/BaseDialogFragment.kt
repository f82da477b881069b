/*
 * Base DialogFragment implementing BaseView. It keeps the context from onAttach for a lazily built
 * LoadingDialog and for local broadcasts. It sends toasts to LimitErrorDialog as messages and owns
 * a CompositeDisposable for the fragment's lifetime. onCreate calls onBeforeCreate, then
 * onCreateSetup, then super.onCreate, then creates disposables, then onAfterCreate; onDestroy
 * disposes them.
 */
package com.binance.dev.base.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.dev.base.baseext.BaseView
import com.binance.dev.base.dialog.LoadingDialog
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.LimitErrorDialog
import io.reactivex.disposables.CompositeDisposable

abstract class BaseDialogFragment : DialogFragment(),
        LifecycleOwner,
        BaseView {

    protected open fun onAfterCreate() {}
    protected open fun onCreateSetup() {}
    protected open fun onBeforeCreate() {}

    private var loadingDialog: LoadingDialog? = null

    override var disposables: CompositeDisposable? = null

    /**
     * Used as the tag of the warning logged in onAttach.
     */
    abstract val logTag: String

    protected val appContext: Context?
        get() {
            return mContext
        }

    private var mContext: Context? = null

    override fun showProgressDialog(cancelable: Boolean) {
        if (loadingDialog == null) {
            // Built once per fragment from mContext. Before onAttach, the elvis return makes the
            // whole call a no-op.
            loadingDialog = LoadingDialog(mContext ?: return, cancelable)
        }
        try {
            if (isAdded && mContext != null) {
                if (loadingDialog?.isShowing == false) {
                    loadingDialog?.show()
                }
            }
        } catch (e: Throwable) {
            // If show throws, the field is replaced by a fresh, unshown dialog, so the next call
            // starts over.
            loadingDialog = LoadingDialog(mContext ?: return, cancelable)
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
            // With force, dismiss is called whether or not the fragment is added or the dialog is
            // visible.
            if (force) {
                loadingDialog?.dismiss()
            } else
                if (isAdded && loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }
        } catch (e: Throwable) {
            loadingDialog = LoadingDialog(mContext ?: return)
        }
    }

    override fun showMessageDialog(title: String?, message: String?) {
        if (isAdded && mContext != null) {

            // Blank messages and the literal "error" are dropped silently, so showToast(null)
            // shows nothing.
            if (message.isNullOrBlank() || message == "error") {
                return
            }
            LimitErrorDialog.instance.showMessage(message, childFragmentManager)
        }
    }

    override fun onRetry() {
    }

    override fun onRefresh() {
    }

    override fun onResumeUi() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        AppLogger.instance.logWarning(logTag, "onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onBeforeCreate()
        onCreateSetup()
        super.onCreate(savedInstanceState)
        // Created after super.onCreate, so onBeforeCreate and onCreateSetup run while disposables
        // is still unset.
        disposables = CompositeDisposable()
        onAfterCreate()
    }

    override fun onDestroy() {
        disposables?.dispose()
        super.onDestroy()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // the dialog is not shown once the state has been saved
        }
    }

    override fun onResult(stringResId: Int, formatArg: Any) {
        // getString throws IllegalStateException when the fragment has no host. That exception and
        // a missing resource are both swallowed, so nothing is shown.
        try {
            showToast(getString(stringResId, formatArg))
        } catch (ignore: Resources.NotFoundException) {
        } catch (ignore: IllegalStateException) {
        }
    }

    override fun sendLocalBroadcast(broadCast: Intent) {
        // Does nothing before onAttach, while mContext is still null.
        mContext?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(broadCast)
        }
    }
}
