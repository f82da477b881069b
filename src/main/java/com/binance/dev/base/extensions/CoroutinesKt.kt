/*
 * Suspends until an Observable's first item, subscribing on the RxJava IO scheduler.
 */
package com.binance.dev.base.extensions

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.awaitFirst

suspend fun <T> Observable<T>.awaitFirstOnIo(): T = subscribeOn(Schedulers.io()).awaitFirst()
