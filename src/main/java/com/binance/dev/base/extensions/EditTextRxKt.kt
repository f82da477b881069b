/*
 * Wires EditText focus and text changes to callbacks, and applies the common RxJava threading of
 * work on the IO scheduler with results on the Android main thread. subscribeWithCallback turns an
 * ApiResponse stream into one callback that gets either the value or the error.
 */
package com.binance.dev.base.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Does nothing for a null field.
 */
fun listenForChange(text: EditText?, action: () -> Unit) {
    if (text != null) {
        addChangeListener(text, action)
    }
}

fun <R> Observable<R>?.applyIoMain() = this?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())

fun addChangeListener(editText: EditText, action: () -> Unit) {
    // setOnFocusChangeListener replaces any focus listener already on the field, while the text
    // watcher below is added alongside existing ones.
    editText.setOnFocusChangeListener(object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            action.invoke()
            if (hasFocus) {
                // Marks the field as having been focused by storing true in its view tag, which
                // overwrites any earlier tag; losing focus does not clear it.
                editText.tag = true
            }
        }
    })
    editText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            action.invoke()
        }

    })
}

/**
 * Same wiring as addChangeListener, but the action gets the focus state, and every text change
 * reports true.
 */
fun addFocusChangeListener(editText: EditText, action: (Boolean) -> Unit) {
    editText.setOnFocusChangeListener(object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            action.invoke(hasFocus)
            if (hasFocus) {
                editText.tag = true
            }
        }
    })
    editText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            action.invoke(true)
        }

    })
}

fun <T> Observable<T>?.applySchedulers(): Observable<T>? =
    this?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())


/**
 * Returns null and never calls back when the receiver is null; otherwise the returned observer can
 * be disposed to stop delivery.
 */
fun <T> Observable<ApiResponse<T>>?.subscribeWithCallback(callBack: (T?, Throwable?) -> Unit): Disposable? {
    val observer = this?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
    if (observer != null) {
        val result = object : BaseObserver<T>() {
            override fun onSuccess(t: T?) {
                callBack.invoke(t, null)
            }

            override fun onError(e: Throwable) {
                callBack.invoke(null, e)
            }
        }
        observer.subscribe(result)
        return result
    }
    return null
}
