package lib.event.bus.core

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData channel of events: an observer gets only the values posted after it subscribed
 * (an event is delivered once, not replayed to later screens).
 */
class LiveChannel<T> : MutableLiveData<T>() {
    private var version = 0
    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    /** Delivers [value] to the active observers, from any thread. */
    fun post(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // LiveData itself removes the wrapper when the owner is destroyed.
        val wrapper: Observer<in T> = wrappers.remove(observer)
            ?: observer.also { wrappers.entries.removeAll { entry -> entry.value === observer } }
        super.removeObserver(wrapper)
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        val since = version
        return wrappers.getOrPut(observer) { Observer { if (version > since) observer.onChanged(it) } }
    }
}
