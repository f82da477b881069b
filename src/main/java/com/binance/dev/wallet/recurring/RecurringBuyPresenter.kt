/*
 * Loads or cancels one recurring buy for a RecurringPurchaseDetailView. Both methods follow the
 * same path: the FiatPaymentApi call is subscribed on the io scheduler and observed on the main
 * thread. It is handled by a local BaseObserver subclass that shows the progress dialog on start
 * and hides it on success or failure. Each subscription is handed to addDisposable. Every callback
 * goes through the nullable view, so results arriving after detachView change nothing on screen.
 */
package com.binance.dev.wallet.recurring

import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.wallet.fiat.FiatPaymentApi
import com.binance.dev.wallet.repository.pojo.RecurringPurchaseDetailBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecurringBuyPresenter : RecurringBuyContract.Presenter() {

  override fun loadDetail(recurringBuyId: String) {
    class RecurringBuyDetailObserver : BaseObserver<RecurringPurchaseDetailBean>() {
      override fun onStart() {
        super.onStart()
        view?.showProgressDialog()
      }

      /**
       * The error goes to NetworkErrorHandler only while a view is attached, and the dialog is
       * hidden first.
       */
      override fun onFailure(e: Throwable) {
        view?.let { detailView ->
          detailView.hideProgressDialog()
          NetworkErrorHandler.handleError(detailView, e)
        }
      }

      override fun onSuccess(bean: RecurringPurchaseDetailBean?) {
        view?.hideProgressDialog()
        // A null bean is passed through as is; showPurchaseDetail then only clears its stored
        // bean.
        view?.showPurchaseDetail(bean)
      }
    }

    // If the API returns null, nothing is subscribed and no progress dialog appears.
    FiatPaymentApi
        .getRecurringBuyDetail(recurringBuyId)
        ?.run {
          addDisposable(subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeWith(RecurringBuyDetailObserver()))
        }
  }

  override fun cancelRecurringBuy(recurringBuyId: String) {
    class RecurringBuyCancelObserver : BaseObserver<Boolean>() {
      override fun onStart() {
        super.onStart()
        view?.showProgressDialog()
      }

      override fun onFailure(e: Throwable) {
        view?.let { detailView ->
          detailView.hideProgressDialog()
          NetworkErrorHandler.handleError(detailView, e)
        }
      }

      override fun onSuccess(result: Boolean?) {
        // Any result hides the dialog; only a true result calls showLoadError, which reports the
        // cancel and closes the screen.
        view?.hideProgressDialog()
        result?.takeIf { result == true }?.run {
          view?.showLoadError()
        }
      }
    }

    FiatPaymentApi
        .cancelRecurringBuy(recurringBuyId)
        ?.run {
          addDisposable(subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeWith(RecurringBuyCancelObserver()))
        }
  }
}
