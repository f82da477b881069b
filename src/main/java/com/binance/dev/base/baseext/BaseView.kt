package com.binance.dev.base.baseext

import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Common view methods: progress dialog, toast, error handling, navigation and results.
 */
interface BaseView {

  val disposables: CompositeDisposable?

  /**
   * Show loading dialog.
   */
  fun showProgressDialog(cancelable: Boolean = true)

  /**
   * Hide loading dialog.
   */
  fun hideProgressDialog(force: Boolean = false)

  /**
   * Show toast.
   */
  fun showToast(message: String?)

  /**
   * Handle error.
   */
  fun handleThrowable(throwable: Throwable)

  // Retry method
  fun onRetry()

  //Refresh method
  fun onRefresh()

  /**
   * Show a message dialog with the given title and message.
   */
  fun showMessageDialog(title: String?, message: String?)

  /**
   * Send the intent as a local broadcast.
   */
  fun sendLocalBroadcast(intent: Intent)

  /**
   * Show the string resource, formatted with the argument.
   */
  fun onResult(stringResId: Int, formatArg: Any)

  fun onResumeUi()

  object BaseViewDefaults {

    /**
     * Adds the disposable returned by the action, if any, to the view's disposables.
     */
    fun addAutoDisposable(view: BaseView, action: () -> Disposable?) {
      // Nothing is added when the action returns null or the view has no disposables.
      action()?.also {
        view.disposables?.add(it)
      }
    }
  }
}
