/*
 * ViewModel base that hands UI signals to the screen through four LiveData streams: progress,
 * toast, error and event. Each stream is set with postValue, so it may be called from background
 * threads. The class also owns the Rx subscriptions added with autoDispose and one local broadcast
 * receiver. onCleared disposes the subscriptions and unregisters that receiver, so subclasses
 * overriding it must call super.
 */
package com.binance.dev.base.baseext

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.datacentral.DataCentral
import com.binance.datacentral.Emptyable
import com.binance.datacentral.asMetaOperator
import com.binance.dev.base.common.SingleEventLiveData
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.AppContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * ViewModel encapsulation class.
 *
 * It is used in conjunction with the `BaseXXXActivity` class.
 *
 * It is providing `progressLiveData`, `toastLiveData`, and `errorLiveData`.
 */
abstract class BaseViewModel : ViewModel() {

    val progressLiveData: SingleEventLiveData<Boolean> = SingleEventLiveData()
    val toastLiveData: SingleEventLiveData<String> = SingleEventLiveData()
    val errorLiveData: SingleEventLiveData<Throwable> = SingleEventLiveData()
    val eventLiveData: SingleEventLiveData<Event> = SingleEventLiveData()

    /**
     * The manager is bound to the context from AppContext rather than to a screen, so sending and
     * unregistering do not depend on any activity.
     */
    private val localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.context)
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    private val disposablesByTag: HashMap<String, Disposable> = hashMapOf()
    private var receiver: BroadcastReceiver? = null

    protected fun Disposable.autoDispose(): Disposable {
        compositeDisposable.add(this)
        return this
    }

    protected fun <T : Event> postEvent(event: T) = eventLiveData.postValue(event)

    /**
     * Get data source.
     * Do not make any changes to this API
     */
    protected fun <T : Emptyable> getDataSource(clazz: Class<T>): T? {
        // Unlike getDataSourceDirect, this starts the meta operator of an empty data source, so
        // the first caller triggers loading. A null result is returned as it is.
        val dataSource = DataCentral.getOrCreate(clazz)
        dataSource?.let {
            if (it.isEmpty()) {
                dataSource.asMetaOperator()?.onStart()
            }
        }
        return dataSource
    }

    protected fun <T : Emptyable> getDataSourceDirect(clazz: Class<T>): T? {
        return DataCentral.getOrCreate(clazz)
    }

    protected fun postToast(message: String) = toastLiveData.postValue(message)

    protected fun postError(err: Throwable) = errorLiveData.postValue(err)

    protected fun showProgress() = progressLiveData.postValue(true)

    protected fun hideProgress() = progressLiveData.postValue(false)

    /**
     * Blank action names are skipped, so the arguments ("a", " ") filter only "a". Any exception
     * is logged rather than thrown. The field holds a single receiver, so a later call replaces
     * the one that onCleared will unregister.
     */
    protected open fun registerBroadcastReceiver(receiver: BroadcastReceiver, vararg intentFilter: String) {
        try {
            this.receiver = receiver
            val intentF = IntentFilter()
            for (filter in intentFilter) {
                if (filter.isNotBlank()) {
                    intentF.addAction(filter)
                }
            }
            LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(this.receiver!!, intentF)
        } catch (e: Exception) {
            AppLogger.logDefault(e.toString())
        }
    }

    protected fun sendLocalBroadcast(action: String) {
        localBroadcastManager.sendBroadcast(Intent(action))
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // The ViewModel is finished, so dispose is used rather than clear; RxJava disposes at once
        // anything added to the container afterwards.
        compositeDisposable.dispose()
        disposablesByTag.clear()
        receiver?.let {
            localBroadcastManager.unregisterReceiver(it)
        }
    }

    /**
     * Used as event bus.
     */
    abstract class Event
}
