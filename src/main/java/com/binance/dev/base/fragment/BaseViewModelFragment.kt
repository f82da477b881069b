/*
 * Gives subclasses a lazily built view model. Once the fragment starts, the model's progress,
 * toast and error LiveData are routed to the fragment's progress dialog, toast and throwable
 * handlers.
 */
package com.binance.dev.base.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.binance.dev.base.baseext.BaseViewModel
import kotlin.LazyThreadSafetyMode

/**
 * @description : A base fragment support ViewModel
 */
abstract class BaseViewModelFragment<T : BaseViewModel> : BaseAppFragment() {
    abstract fun getViewModelClass(): Class<T>
    protected open fun getViewModelStoreOwner(): ViewModelStoreOwner = this
    protected open fun getViewModelFactory(): ViewModelProvider.Factory? = null
    /**
     * Built on first access with no locking, so it should only be read from one thread. The owner
     * defaults to this fragment and the factory to the fragment's default one.
     */
    protected val viewModel: T by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
                getViewModelStoreOwner(),
                getViewModelFactory() ?: defaultViewModelProviderFactory
        ).get(getViewModelClass())
    }

    private fun progressDialog(show: Boolean) {
        if (show) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    private fun showToastLive(text: String) {
        showToast(text)
    }

    override fun onStart() {
        super.onStart()
        viewModel.progressLiveData.observe(viewLifecycleOwner, Observer(::progressDialog))
        viewModel.toastLiveData.observe(viewLifecycleOwner, Observer(::showToastLive))
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer(::handleThrowable))
    }
}
