/*
 * Loads a page of notifications from the account repository and publishes it through
 * noticeLiveData, then sends a mark-read request whose success clears the stored unread count.
 * Both requests run on the io scheduler and deliver results on the main thread. When the
 * repository returns no observable, nothing is subscribed, so no progress, data or error follows.
 */
package com.binance.dev.activities.noticecenter

import androidx.lifecycle.MutableLiveData
import storage.prefs.SharedPreferenceManager
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.setNoticeUnreadNum
import com.binance.dev.netext.repository.central.RepositoryCentral
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NoticeCenterViewModel : BaseViewModel() {
    val noticeLiveData = MutableLiveData<List<NotificationItemBean>>()

    /**
     * On success the stored unread number is set to 0 whatever the Boolean value is; an error
     * leaves it unchanged.
     */
    class MarkReadCallback : BaseObserver<Boolean>() {
        override fun onSuccess(success: Boolean?) {
            SharedPreferenceManager.getInstance().setNoticeUnreadNum(0)
        }

        override fun onError(e: Throwable) {
        }
    }

    /**
     * page and rows go to the repository unchanged; showLoading only controls whether the progress
     * indicator appears when the subscription starts.
     */
    fun loadNotices(page: Int, rows: Int, showLoading: Boolean) {
        RepositoryCentral.accountRepo
            .getNotifications(page, rows)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let { observable ->
                val observer = object : BaseObserver<List<NotificationItemBean>>() {
                    override fun onStart() {
                        super.onStart()
                        if (showLoading) {
                            showProgress()
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideProgress()
                        postError(e)
                    }

                    // A null response is posted as is, and every successful load, including an
                    // empty page, triggers a mark-read request with the default id.
                    override fun onSuccess(response: List<NotificationItemBean>?) {
                        hideProgress()
                        noticeLiveData.value = response
                        markAsRead()
                    }
                }
                observable.subscribe(observer)
                observer.autoDispose()
            }
    }

    fun markAsRead(id: String = ""){
        RepositoryCentral.accountRepo
            .markRead(id)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let { observable ->
                val callback = MarkReadCallback()
                observable.subscribe(callback)
                callback.autoDispose()
            }
    }
}
