/*
 * Helpers that make new ArrayLists holding the same elements; the elements themselves are shared.
 */
package com.binance.dev.base.extensions

fun <T> ArrayList<T>.copy(): ArrayList<T> {
    val arr = ArrayList<T>()
    for (item in this) {
        arr.add(item)
    }
    return arr
}

fun <T> Collection<T>.toArrayList() = ArrayList<T>(this)
