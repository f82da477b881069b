/*
 * Turns a stream of Retrofit Result wrappers into a stream of response bodies and converts each
 * failure into an error. concatMap handles the results in order. Failures also cause side effects:
 * connection and timeout errors send local broadcasts, and a 401 clears the stored login info and
 * sends an http401 broadcast. transform is the public entry point and only delegates.
 */
package com.binance.dev.base.net

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.dev.base.storage.clearLoginInfo
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.Logger2
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.net.ConnectException
import java.net.SocketTimeoutException
import org.json.JSONObject
import retrofit2.adapter.rxjava2.Result
import storage.prefs.SharedPreferenceManager

/**
 * Transform the request result [Observable]
 * Emit an error if something went wrong
 */
open class ResponseErrorTransformer {

    /**
     * There are three cases: no response (a transport error), a successful response whose body is
     * emitted, and any other status, which becomes an error carrying the server's msg when it can
     * be read.
     */
    private fun <T> transformResponse(observable: Observable<Result<T>>): Observable<T> {
        return observable.concatMap(Function<Result<T>, ObservableSource<T>> { response ->
            if (response.isError || response.response() == null) {
                if (response.error() != null && response.error()!!.message != null) {
                    Logger2.error(this@ResponseErrorTransformer.javaClass.simpleName, response.error()?.message ?: "")
                }
                // Only these two error types send a broadcast; any other transport error just ends
                // in a plain error.
                if (response.error() is ConnectException) {
                    LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(Intent("connectException"))
                } else if (response.error() is SocketTimeoutException) {
                    LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(Intent("SocketTimeoutException"))
                }
                return@Function Observable.error(Throwable("error"))
            } else if (response.response()!!.isSuccessful) {
                return@Function Observable.just(response.response()!!.body()!!)
            } else {
                // This is lazy so the error body is read at most once. The 401 branch and the
                // final branch share the same text, because an OkHttp response body can be
                // consumed only once.
                val errorBodyText by lazy { response.response()!!.errorBody()!!.string() }
                // Example: a 401 with body {"msg":"expired"} clears the login info, broadcasts
                // http401 with loginOutMsg expired, and then fails the stream with
                // Throwable("expired").
                if (response.response()!!.code() == 401) {
                    clearLoginInfo(SharedPreferenceManager.getInstance())
                    var msg = ""
                    if (response.response()!!.errorBody() != null) {
                        try {
                            val jsonObject = JSONObject(errorBodyText)
                            msg = jsonObject.getString("msg")
                        } catch (e: Exception) {
                            Logger2.error("BaseLauncher", e.toString())
                        }
                    }
                    val intent = Intent("http401")
                    intent.putExtra("loginOutMsg", msg)
                    LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent)
                }
                // A missing msg field, or a body that is not JSON, gives the error message
                // "error".
                return@Function if (response.response()!!.errorBody() != null) {
                    var msg = ""
                    try {
                        msg = JSONObject(errorBodyText).getString("msg")
                        return@Function Observable.error(Throwable(msg))
                    } catch (e: Exception) {
                        Logger2.error("BaseLauncher", e.toString())
                        return@Function Observable.error(Throwable("error"))
                    }
                } else {
                    return@Function Observable.error(Throwable("error"))
                }
            }
        })
    }

    fun <T> transform(observable: Observable<Result<T>>): Observable<T> {
        return transformResponse(observable)
    }

}
