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
  fun showProgressDialog(show: Boolean = true)

  /**
   * Hide loading dialog.
   */
  fun hideProgressDialog(show: Boolean = false)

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
   * Navigate to the given route with extras.
   */
  fun routeTo(route: String?, extras: String?)

  /**
   * Handle a new intent.
   */
  fun onNewIntent2(intent: Intent)

  /**
   * Handle a result for the given request code.
   */
  fun onResult(requestCode: Int, data: Any)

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
