/*
 * A lifecycle ViewModel that forwards to the process-wide DataCentral, so agents in different
 * scopes reach the same per-class Emptyable instances. AgentFactory returns the agent scoped to a
 * fragment or an activity through ViewModelProvider.
 */
package com.binance.dev.base.viewmodel

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.binance.datacentral.DataCentral
import com.binance.datacentral.Emptyable
import com.binance.datacentral.asMetaOperator

/**
 * 用于共享ViewModel
 */
class ViewModelAgent : ViewModel() {

    private val dataCentral: DataCentral = DataCentral.getDataCentral()

    fun <T : Emptyable> getViewModel(clazz: Class<T>): T? {
        // Returns null when DataCentral yields no instance. onStart runs on every call that finds
        // the model empty, not only the first, and only when asMetaOperator gives an operator.
        return dataCentral.getOrCreate(clazz)?.also { model ->
            if (model.isEmpty) model.asMetaOperator()?.onStart()
        }
    }

    /**
     * removeViewModel, resetViewModel and destroyViewModel map to clearInstance, disposeInstance
     * and releaseInstance respectively.
     */
    fun <T : Emptyable> removeViewModel(clazz: Class<T>) { dataCentral.clearInstance(clazz) }
    fun <T : Emptyable> resetViewModel(clazz: Class<T>) { dataCentral.disposeInstance(clazz) }
    fun <T : Emptyable> destroyViewModel(clazz: Class<T>) { dataCentral.releaseInstance(clazz) }

    companion object AgentFactory {
        @MainThread
        fun forFragment(fragmentOwner: Fragment): ViewModelAgent {
            return ViewModelProvider(fragmentOwner).get(ViewModelAgent::class.java)
        }

        @MainThread
        fun forActivity(activityOwner: FragmentActivity): ViewModelAgent {
            return ViewModelProvider(activityOwner).get(ViewModelAgent::class.java)
        }
    }
}
