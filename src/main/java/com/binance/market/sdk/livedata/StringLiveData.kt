/*
 * Shares one lazily created String LiveData through get(), although the public constructor still
 * lets callers make separate instances.
 */
package com.binance.market.sdk.livedata

import androidx.lifecycle.MutableLiveData

class StringLiveData : MutableLiveData<String>() {
    companion object {
        private var instance: StringLiveData? = null

        fun get(): StringLiveData {
            if (instance == null) {
                instance = StringLiveData()
            }
            return instance!!
        }
    }
}
