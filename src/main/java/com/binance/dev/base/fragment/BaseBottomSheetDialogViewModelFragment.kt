/*
 * Bottom-sheet dialog base that lazily obtains a ViewModel of viewModelClass. It builds a
 * ViewModelProvider on viewModelStoreOwner with createViewModelFactory's result, or the default
 * factory when that returns null.
 */
package com.binance.dev.base.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import kotlin.LazyThreadSafetyMode

/**
 * require [BaseViewModel]
 *
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseBottomSheetDialogViewModelFragment<T> : BaseBottomSheetDialog() where T : BaseViewModel {

    protected open fun createViewModelFactory(): ViewModelProvider.Factory? {
        return null
    }

    protected open val viewModelStoreOwner: ViewModelStoreOwner
        get() = this

    abstract val viewModelClass: Class<T>

    /**
     * Built on the first read of viewModel and cached after that. NONE mode takes no lock, so
     * reads must stay on one thread. The owner and factory overrides must be usable by that first
     * read.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        return@lazy ViewModelProvider(
            viewModelStoreOwner,
            createViewModelFactory() ?: defaultViewModelProviderFactory
        ).get(viewModelClass)
    }

    protected val viewModel: T
        get() = viewModelLazy.value

}
