/*
 * View model holding one integer MutableLiveData, returned mutable so callers can post and observe
 * it.
 */
package com.binance.ocbs.fragment

import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.baseext.BaseViewModel

class ResultViewModel : BaseViewModel() {

    private val statusLiveData = MutableLiveData<Int>()

    fun getStatusLiveData(): MutableLiveData<Int> {
        return statusLiveData
    }
}
