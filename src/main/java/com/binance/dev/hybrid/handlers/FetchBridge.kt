/*
 * Lets a page run an HTTP GET or POST through the app's client and returns the reply to its
 * callback as escaped JSON. handle parses the params and may add the session token. It then
 * subscribes on an io thread and replies on the main thread; fetchAndReply serves GET, and POST
 * inlines the same observer around fetchPost. Every network outcome, even a transport failure, is
 * sent through successWithMessage; fail is kept for bad params or an unknown method.
 */
package com.binance.dev.hybrid.handlers

import android.annotation.SuppressLint
import android.net.Uri
import com.binance.bard.bridge.JSPlugin
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.storage.token
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.hybrid.fetch.CallbackResponse
import com.binance.dev.hybrid.fetch.FetchResponse
import com.binance.dev.hybrid.fetch.fetchGet
import com.binance.dev.hybrid.fetch.fetchPost
import com.binance.dev.hybrid.hosts.UsHostList
import com.google.gson.GsonBuilder
import storage.prefs.SharedPreferenceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject

class FetchBridge : JSPlugin() {
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    private fun encodeCallback(error: String?, response: FetchResponse?): String {
        // Backslashes are doubled before quotes get a backslash; in the other order the backslash
        // added before each ' would itself be doubled. Example: it's becomes it\'s.
        return gson.toJson(CallbackResponse(error, response)).replace("\\", "\\\\").replace("'", "\\'")
    }

    @SuppressLint("CheckResult")
    private fun fetchAndReply(callbackId: String?, url: String, headers: Map<String, String>) {
        fetchGet(url, headers).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<FetchResponse>() {
                    override fun onComplete() {
                        // The Disposable returned by subscribeWith is dropped, so the observer
                        // ends its own subscription.
                        if (!isDisposed()) dispose()
                    }

                    override fun onNext(u: FetchResponse) {
                        successWithMessage(callbackId, encodeCallback(null, u))
                    }

                    override fun onError(e: Throwable) {
                        // A reply with a 4xx or 5xx status arrives in onNext, so this covers only
                        // failures with no response; the page gets error "Failed to fetch" and no
                        // response.
                        successWithMessage(callbackId, encodeCallback("Failed to fetch", null))
                        if (!isDisposed()) dispose()
                    }
                })
    }

    @SuppressLint("CheckResult")
    override fun handle(callbackId: String?, params: String?) {
        try {
            // A null params string returns without any reply to callbackId.
            if (params == null) return
            val jsonObject = JSONObject(params)
            val url = jsonObject.getString("url")
            // optString gives an empty string when method is missing, and the blank check below
            // treats that as GET.
            val method = jsonObject.optString("method")
            // A missing headers key yields an empty string, which Gson reads as null, so an empty
            // map is used.
            val headers = GsonFactory.getGson().fromJson<HashMap<String, String>>(jsonObject.optString("headers"), HashMap::class.java as Type)
                    ?: HashMap<String, String>()
            // The session goes only to the app's API host and its verified web hosts, not to any
            // other host a page names.
            val target = Uri.parse(url)
            // The API host check compares authority, which includes any port, while the list check
            // compares the host alone.
            if (LoginStateHelper.isSdkLoggedIn()
                    && (target.authority == ApiHostManager.host || target.host in UsHostList.INSTANCE.hosts())) {
                headers["x-token"] = SharedPreferenceManager.getInstance().token
            }
            if (method.isNullOrBlank()) {
                fetchAndReply(callbackId, url, headers)
            } else {
                // Matching is case sensitive, so "get" or "post" falls through to fail.
                when (method) {
                    "GET" -> fetchAndReply(callbackId, url, headers)
                    "POST" -> {
                        // A missing body is sent as an empty string.
                        val body = jsonObject.optString("body")
                        fetchPost(url, headers, body).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(object : DisposableObserver<FetchResponse>() {
                                    override fun onComplete() {
                                        if (!isDisposed()) dispose()
                                    }

                                    override fun onNext(u: FetchResponse) {
                                        successWithMessage(callbackId, encodeCallback(null, u))
                                    }

                                    override fun onError(e: Throwable) {
                                        successWithMessage(callbackId, encodeCallback("Failed to fetch", null))
                                        if (!isDisposed()) dispose()
                                    }
                                })
                    }
                    else -> fail(callbackId)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            fail(callbackId)
        }
    }
}
