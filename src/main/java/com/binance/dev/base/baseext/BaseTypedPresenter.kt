/*
 * Presenter base that holds a view of type T between attachView and detachView and owns that
 * view's Rx subscriptions. When it is added as a lifecycle observer, ON_DESTROY detaches the view
 * and clears the subscriptions.
 */
package com.binance.dev.base.baseext

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseTypedPresenter<T> : LifecycleObserver {

  protected var view: T? = null
    private set
  private val disposables = CompositeDisposable()

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  @CallSuper
  open fun detachView() {
    disposables.clear()
    view = null
  }

  @CallSuper
  open fun attachView(view: T) {
    this.view = view
  }

  protected fun addDisposable(disposable: Disposable) {
    when {
      // With no view attached the result has no receiver, so the disposable is disposed at once
      // instead of being kept.
      view == null -> disposable.dispose()
      else -> disposables.add(disposable)
    }
  }
}
