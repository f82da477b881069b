/*
 * Runs the three alert requests from MarketRepository on the io scheduler and delivers the results
 * to the attached view on the main thread. Each subscription is passed to addDisposable so it can
 * be cleared along with the presenter. If the repository returns null, the safe calls skip the
 * whole chain and nothing happens. Loading and creating show a progress dialog on start and hide
 * it on either outcome. Deleting never shows the dialog but still hides it.
 */
package com.binance.market.alert

import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.market.repository.MarketRepository
import com.binance.market.repository.pojo.Alert
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AlertPresenter : AlertContract.Presenter() {

    override fun loadAlerts() {
        // The view may be detached by the time a callback runs, so every use of it is a safe call.
        MarketRepository.loadAlerts()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object :
                BaseObserver<List<Alert>>() {
                override fun onStart() {
                    super.onStart()
                    view?.showProgressDialog()
                }

                override fun onFailure(e: Throwable) {
                    view?.run {
                        hideProgressDialog()
                        // The view itself is passed to NetworkErrorHandler as the error target.
                        NetworkErrorHandler.handleError(this, e)
                    }
                }

                override fun onSuccess(alertList: List<Alert>?) {
                    view?.hideProgressDialog()
                    view?.showAlerts(alertList)
                }

            })?.also { addDisposable(it) }
    }

    override fun createAlert(
        baseAsset: String,
        lastPrice: String,
        price: String,
        quoteAsset: String
    ) {
        MarketRepository.addPriceAlert(baseAsset, lastPrice, price, quoteAsset)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object :
                BaseObserver<Alert>() {
                override fun onStart() {
                    super.onStart()
                    view?.showProgressDialog()
                }

                override fun onFailure(e: Throwable) {
                    view?.run {
                        hideProgressDialog()
                        NetworkErrorHandler.handleError(this, e)
                    }
                }

                override fun onSuccess(alert: Alert?) {
                    view?.hideProgressDialog()
                    view?.showAlert(alert)
                }

            })?.also { addDisposable(it) }
    }

    override fun deleteAlerts(idList: List<String>) {
        MarketRepository.deleteAlerts(idList)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object :
                BaseObserver<Any>() {

                override fun onFailure(e: Throwable) {
                    view?.run {
                        hideProgressDialog()
                        // On failure the view receives false with the same ids; on success it
                        // receives true.
                        view?.showAlertSymbols(false, idList)
                        NetworkErrorHandler.handleError(this, e)
                    }
                }

                override fun onSuccess(any: Any?) {
                    view?.hideProgressDialog()
                    view?.showAlertSymbols(true, idList)
                }

            })?.also { addDisposable(it) }
    }
}
