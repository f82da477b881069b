/*
 * A MutableLiveData that can carry tags, matches a tag through accepts, and resets or re-emits
 * itself through its LiveStateSource hooks. Every emission goes through publish, which posts the
 * value, so observers receive it later on the main thread.
 */
package com.binance.datacentral

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

abstract class TaggedLiveData<T> : MutableLiveData<T>(), Emptyable, LiveStateSource<T>, StringFilter {

    /**
     * The config value sets only the initial capacity, read at construction; the list still grows
     * past it.
     */
    private val tags = ArrayList<String>(DataCentral.getConfig().tagCapacity)

    override fun onStop() {
        publish(null)
    }

    override fun accepts(tag: String): Boolean = tags.contains(tag)

    override fun observeResult(owner: LifecycleOwner, channelStream: ValueCallback2<T>) {
        observe(owner, ChannelObserver(channelStream))
    }

    override fun observe2(owner: LifecycleOwner, observer: Observer<T>) {
        observe(owner, observer)
    }

    override fun release() {
        publish(getCurrentValue())
    }

    /**
     * Returns false for a tag already present, so each tag appears only once.
     */
    open fun addTag(tag: String): Boolean {
        if (accepts(tag)) {
            return false
        }

        return tags.add(tag)
    }

    open fun getCurrentValue(): T? {
        return value
    }

    open fun publish(value: T?) {
        postValue(value)
    }

    open fun unobserve(observer: Observer<T>) {
        removeObserver(observer)
    }

    private class ChannelObserver<T> constructor(private val channelStream: ValueCallback2<T>) :
        Observer<T> {
        override fun onChanged(value: T) {
            channelStream.onValue(value)
        }

    }


}
