/*
 * Maps each Retrofit Result to one FetchResponse or an error. Any received reply becomes a
 * FetchResponse, whatever its status; for a 404 Retrofit leaves body() null, so the error body
 * text is used, or an empty string if there is none. A Result without a response carries a
 * transport failure, which is re-emitted as an error.
 */
package com.binance.dev.hybrid.fetch

import io.reactivex.ObservableSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.adapter.rxjava2.Result

internal object ResponseMapper : Function<Result<String>, ObservableSource<out FetchResponse>> {
    override fun apply(result: Result<String>): ObservableSource<out FetchResponse> = if (null != result.response()) {
        Observable.just(FetchResponse(
                status = result.response()!!.code(),
                headers = result.response()!!.headers().toMultimap(),
                body = result.response()!!.body() ?: result.response()!!.errorBody()?.string() ?: "",
                statusText = result.response()!!.message()
        ))
    } else
        Observable.error(result.error())
}
