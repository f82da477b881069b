package com.binance.dev.base.activity

import androidx.lifecycle.ViewModelProvider
import com.binance.dev.base.baseext.BaseViewModel

/**
 * A base class for Activity. It can manage a [BaseViewModel].
 */
abstract class BaseViewModelActivity<T : BaseViewModel> : BaseAppActivity() {

  /**
   * The ViewModel class, provided by the subclass.
   */
  abstract fun getViewModelClass(): Class<T>

  /**
   * Factory for the ViewModel; the default factory is used when null.
   */
  protected open val viewModelFactory: ViewModelProvider.Factory?
    get() = null

  /**
   * A ViewModel defined by subClass.
   */
  protected val viewModel: T by lazy {
    // A factory from the subclass takes precedence; otherwise the activity's default factory is
    // used. It is read once, on first access.
    ViewModelProvider(this, viewModelFactory ?: defaultViewModelProviderFactory).get(getViewModelClass())
  }

  override fun onStart() {
    super.onStart()
    // The first access here creates the ViewModel; progress, toast and error events then go to
    // this activity's handlers.
    viewModel.progressLiveData.observe(this, ::progressDialog)
    viewModel.toastLiveData.observe(this, ::showToastLive)
    // Uniformly process when an error occurs
    viewModel.errorLiveData.observe(this, ::handleThrowable)
  }

  private fun progressDialog(show: Boolean) {
    if (show) showProgressDialog() else hideProgressDialog()
  }

  private fun showToastLive(text: String) {
    showToast(text)
  }
}
