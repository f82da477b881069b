/*
 * Backs a transaction detail screen. Each of the three request methods asks FiatPaymentApi for an
 * Rx stream and subscribes a BaseObserver, which shows progress on start and hides it on success
 * or failure. The outcome goes to one of three LiveData holders that the screen reads through the
 * getters. Failures go to postError, and only loadDetail also pushes a fallback value. If the API
 * returns null for a call, the method returns at once, with no progress shown and no LiveData
 * change.
 */
package com.binance.dev.wallet.fundshistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.wallet.fiat.FiatPaymentApi
import com.binance.dev.wallet.repository.pojo.TransactionHistoryDetailBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TransactionDetailViewModel : BaseViewModel() {

    private val detailLiveData = MutableLiveData<TransactionHistoryDetailBean>()

    private val cancelResultLiveData = MutableLiveData<Boolean>()

    private val statusResultLiveData = MutableLiveData<Boolean>()

    fun requestCancel(id: String) {
        val call =
            FiatPaymentApi.instance.cancelWithdraw(id)?.applySchedulers() ?: return
        val subscriber = object : BaseObserver<String>() {
            override fun onStart() {
                super.onStart()
                showProgress()
            }

            override fun onFailure(throwable: Throwable) {
                hideProgress()
                postError(throwable)
            }

            override fun onSuccess(t: String?) {
                hideProgress()
                // The server replies with a string, and only a case-insensitive "true" gives true:
                // "TRUE" gives true, while "1", "false" or null give false.
                getCancelResult().value = (t != null && (t!!).toBoolean())
            }
        }
        call.subscribe(subscriber)
        subscriber.autoDispose()
    }

    /**
     * The getters hand out the MutableLiveData itself, so callers can both observe and write these
     * holders.
     */
    fun getCancelResult(): MutableLiveData<Boolean> {
        return cancelResultLiveData
    }

    fun getDetail(): MutableLiveData<TransactionHistoryDetailBean> {
        return detailLiveData
    }

    fun getStatusResult(): MutableLiveData<Boolean> {
        return statusResultLiveData
    }

    fun loadDetail(id: String) {
        val call =
            FiatPaymentApi.instance.getTransactionDetail(id)?.applySchedulers() ?: return
        val subscriber = object : BaseObserver<TransactionHistoryDetailBean>() {
            override fun onStart() {
                super.onStart()
                showProgress()
            }

            override fun onFailure(throwable: Throwable) {
                hideProgress()
                postError(throwable)
                // An empty bean is still posted on failure, so observers of getDetail always get a
                // value; a null success body gets the same empty bean.
                getDetail().value =
                    TransactionHistoryDetailBean()
            }

            override fun onSuccess(t: TransactionHistoryDetailBean?) {
                hideProgress()
                getDetail().value = t ?: TransactionHistoryDetailBean()
            }
        }
        call.subscribe(subscriber)
        subscriber.autoDispose()
    }


    fun checkStatus(id: String) {
        // Unlike the other two calls, threading is set here explicitly: the work runs on the io
        // scheduler and results arrive on the main thread, where the LiveData value setter must
        // run.
        val call = FiatPaymentApi.instance.resendWithdrawMail(id)
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread()) ?: return
        val subscriber = object : BaseObserver<String>() {
            override fun onStart() {
                super.onStart()
                showProgress()
            }

            override fun onFailure(throwable: Throwable) {
                hideProgress()
                postError(throwable)
            }

            override fun onSuccess(t: String?) {
                hideProgress()
                getStatusResult().value = t != null && t.toBoolean()
            }
        }
        call.subscribe(subscriber)
        subscriber.autoDispose()
    }


    /**
     * Builds a new TransactionDetailViewModel with no constructor arguments, whatever modelClass
     * is requested.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TransactionDetailViewModel() as T
        }
    }
}
